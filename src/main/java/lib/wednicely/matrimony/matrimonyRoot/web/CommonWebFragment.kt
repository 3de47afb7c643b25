/*
 * Fragment that loads a single URL into a WebView. The URL travels in the arguments Bundle, so
 * newInstance is the way to create it and the URL survives recreation.
 */
package lib.wednicely.matrimony.matrimonyRoot.web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import lib.wednicely.matrimony.R

/** Shows one web page (privacy policy, terms, guidelines) given by URL. */
class CommonWebFragment : Fragment() {

    companion object {
        private const val ARG_URL = "url"

        /**
         * A null url is stored as is, and onViewCreated then loads about:blank.
         */
        fun newInstance(url: String?): CommonWebFragment {
            return CommonWebFragment().apply { arguments = Bundle().apply { putString(ARG_URL, url) } }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_common_web, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView = view.findViewById<WebView>(R.id.webView)
        // With a plain WebViewClient, link clicks load inside this WebView instead of being handed
        // to another app.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(arguments?.getString(ARG_URL) ?: "about:blank")
    }
}
