/*
 * Process-wide registry that turns system connectivity callbacks into simple connected and lost
 * events for each listener. registerListener creates one NetworkCallback per listener for networks
 * with internet capability and stores it in the map under that listener. unregisterListener finds
 * the callback by the same listener object, removes it and unregisters it with
 * ConnectivityManager.
 */
package lib.wednicely.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build

object NetworkMonitor {
    // The callback registered for each listener, kept so unregisterListener can release it.
    private val callbacks = HashMap<NetworkListener, ConnectivityManager.NetworkCallback>()

    fun registerListener(context: Context, onListener: NetworkListener) {
        // Below Lollipop nothing is registered and no map entry is made, so a later
        // unregisterListener simply returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            val networkRequest = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()

            connectivityManager.registerNetworkCallback(
                networkRequest,
                object : ConnectivityManager.NetworkCallback() {
                    // These fire per network, so a listener can hear connected more than once, and
                    // can hear lost for one network while another still serves.
                    override fun onAvailable(network: Network) {
                        println("Internet Status->> Internet_connected(callback)")
                        setConnected(true)
                        onListener.onInternetConnected()
                    }

                    override fun onLost(network: Network) {
                        println("Internet Status->> INTERNET LOST(callback)")
                        setConnected(false)
                        onListener.onInternetLost()
                    }
                }.also { callbacks[onListener] = it })
        }
    }

    fun unregisterListener(context: Context, onListener: NetworkListener) {
        // A listener with no stored callback returns here, so ConnectivityManager is only asked to
        // release callbacks this object registered.
        val callback = callbacks.remove(onListener) ?: return
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(callback)
    }

    fun setConnected(connected: Boolean) {
    }


    interface NetworkListener {
        fun onInternetConnected()
        fun onInternetLost()
    }
}
