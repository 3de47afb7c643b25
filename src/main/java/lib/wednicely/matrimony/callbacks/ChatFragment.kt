/*
 * Shows two paged lists, a horizontal row of connected users and a vertical list of chat users,
 * both fed from ChatViewModel LiveData into their adapters. A load-state collector for each
 * adapter reveals that list's UI group once it has items, drives the shared progress loader, and
 * sends refresh errors to handleHttpError. handleHttpError turns HTTP codes into snackbar text; a
 * 400 whose body yields "No Data Available" instead shows an empty layout listing up to three
 * connected users. Live message events arrive only between onStart and onStop; each one moves that
 * user out of the connected list and to the top of the chat list. prepareViews must run before
 * observeViewModel, because the collectors read the lateinit adapters directly.
 */
package lib.wednicely.matrimony.callbacks

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import lib.wednicely.component.loader.LoaderDialog
import lib.wednicely.component.snackbar.SnackbarBuilder
import lib.wednicely.matrimony.R
import lib.wednicely.matrimony.adapter.ChatUserAdapter
import lib.wednicely.matrimony.adapter.ConnectedUserAdapter
import lib.wednicely.matrimony.adapter.ConnectedUserAdapter2
import lib.wednicely.matrimony.diff.ChatUserDiffCallback
import lib.wednicely.matrimony.diff.ConnectedUserDiffCallback
import lib.wednicely.matrimony.chat.model.GetChatUserResponse
import lib.wednicely.matrimony.chat.model.GetConnectedUserResponse
import lib.wednicely.matrimony.chat.viewmodel.ChatViewModel
import lib.wednicely.matrimony.livemessage.LiveMessageEvent
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity
import lib.wednicely.utils.JsonParser
import androidx.paging.LoadState
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.emptyParametersHolder
import retrofit2.HttpException

/**
 * Implements ConnectedUserListener so that both connected-user adapters can call back into
 * onConnectedUserClick.
 */
class ChatFragment : Fragment(), ConnectedUserListener {

    private lateinit var connectedUserAdapter: ConnectedUserAdapter
    private lateinit var chatUserAdapter: ChatUserAdapter
    /**
     * Ensures the connect group is revealed only on the first non-empty NotLoading refresh for
     * each view; onDestroyView resets it.
     */
    private var connectedUsersShown = false
    private var chatUsersShown = false
    /**
     * Set when the chat list refresh fails; the connected-user collector then calls
     * refreshConnectedUsersView instead of showing connectUiGroup.
     */
    private var chatErrorShown = false
    /**
     * Counts refresh errors from both lists together; refreshConnectedUsersView hides the
     * accepted-list card only when this is exactly 2.
     */
    private var errorRetryCount=0
    private lateinit var progressLoader:LoaderDialog
    private val logTag = "ChatFragment"

    private val viewModel : ChatViewModel by viewModel { emptyParametersHolder() }


    override fun onStart() {
        super.onStart()

        // wasStopped is false on the first start, so the chat list is refreshed only when the
        // fragment returns after an onStop. The no-argument Handler posts to the current thread's
        // looper, which is the main thread here.
        if (wasStopped && ::chatUserAdapter.isInitialized) {
            // Notify the adapter when the app returns to the foreground
            Handler().postDelayed({
                chatUserAdapter.refresh()

            }, 50)
        }
        // Paired with the unregister in onStop, so every register is balanced and events reach
        // onLiveMessageEvent only while the fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? { return inflater.inflate(R.layout.fragment_chat, container, false) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareViews()
        observeViewModel()
    }

    private fun prepareViews() {
        (activity as MasterActivity).setBottomNavVisible(true)
        progressLoader=LoaderDialog(requireActivity())
        val chatUiGroup = requireView().findViewById<Group>(R.id.chatUiGroup)
        val connectUiGroup = requireView().findViewById<Group>(R.id.connectUiGroup)
        // Both groups start hidden; only the load-state collectors make them visible.
        chatUiGroup.visibility = View.GONE
        connectUiGroup.visibility = View.GONE

        // Setup RecyclerViews here
        setupRecyclerViews()
    }

    private fun setupRecyclerViews() {
        val connectedUserCallback = ConnectedUserDiffCallback()
        // Each adapter receives this fragment as its listener, so clicks from either list go to
        // onConnectedUserClick.
        connectedUserAdapter = ConnectedUserAdapter(requireActivity(), this, connectedUserCallback)

        val chatUserCallback = ChatUserDiffCallback()
        chatUserAdapter = ChatUserAdapter(requireActivity(), this, chatUserCallback)

        requireView().findViewById<RecyclerView>(R.id.connectedUserList).apply {
            layoutManager = LinearLayoutManager(this@ChatFragment.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = connectedUserAdapter
        }

        requireView().findViewById<RecyclerView>(R.id.chatUserList).apply {
            layoutManager = LinearLayoutManager(this@ChatFragment.context, LinearLayoutManager.VERTICAL, false)
            adapter = chatUserAdapter
        }
    }


    private fun observeViewModel() {

        viewModel.clearListEvents()
        viewModel.connectedListLiveData.observe(viewLifecycleOwner) {
            // submitData is a suspending call, so each emission gets its own coroutine in the view
            // lifecycle scope, which is cancelled when the view is destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                if(::connectedUserAdapter.isInitialized)
                connectedUserAdapter.submitData(it)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels the handling of an older load state when a newer one arrives,
            // so only the latest state updates the views.
            connectedUserAdapter.loadStateFlow.collectLatest { combinedLoadStates ->
                if (!connectedUsersShown && combinedLoadStates.refresh is LoadState.NotLoading) {
                    if (connectedUserAdapter.itemCount > 0) {
                        connectedUsersShown = true
                        if (chatErrorShown){

                            refreshConnectedUsersView()

                        }else
                            requireView().findViewById<Group>(R.id.connectUiGroup).visibility = View.VISIBLE
                    }
                }
                // The loader reflects refresh state only while the list is empty; once any item
                // exists it is dismissed regardless of state.
                if ((connectedUserAdapter.itemCount == 0)) {
                    if (combinedLoadStates.refresh is LoadState.Loading) {
                        progressLoader.show()
                    } else progressLoader.dismiss()

                    if (combinedLoadStates.refresh is LoadState.Error) {
                        progressLoader.dismiss()

                        // The error code and body are extracted only for an HttpException; for any
                        // other error both are null and handleHttpError falls back to the generic
                        // text. Reading errorBody().string() consumes the body.
                        val errorState = combinedLoadStates.refresh as LoadState.Error
                        errorRetryCount++

                        handleHttpError(
                            ((errorState.error as? HttpException)?.
                            response()?.code()),
                            ((errorState.error as? HttpException)?.
                            response()?.errorBody()?.string()),
                            errorState.error.localizedMessage
                        )

                    }

                } else progressLoader.dismiss()
            }
        }

        viewModel.chatListLiveData.observe(viewLifecycleOwner) {
            viewLifecycleOwner.lifecycleScope.launch {
                if(::chatUserAdapter.isInitialized)
                    chatUserAdapter.submitData(it)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Mirrors the connected-user collector. It additionally records chatErrorShown on
            // failure and hides the empty layout once chat items exist.
            chatUserAdapter.loadStateFlow.collectLatest {combinedLoadStates ->
                if (!chatUsersShown && combinedLoadStates.refresh is LoadState.NotLoading) {
                    if (chatUserAdapter.itemCount > 0) {
                        chatUsersShown = true
                        requireView().findViewById<Group>(R.id.chatUiGroup).visibility = View.VISIBLE
                    }
                }
                if ((chatUserAdapter.itemCount == 0)) {
                    if (combinedLoadStates.refresh is LoadState.Loading) {
                        progressLoader.show()
                    } else progressLoader.dismiss()

                    if (combinedLoadStates.refresh is LoadState.Error) {
                        progressLoader.dismiss()

                        val errorState = combinedLoadStates.refresh as LoadState.Error
                        // For example, a failed connected refresh followed by a failed chat
                        // refresh leaves this at 2, which hides the accepted-list card.
                        errorRetryCount++
                        chatErrorShown=true

                        handleHttpError(
                            ((errorState.error as? HttpException)?.
                            response()?.code()),
                            ((errorState.error as? HttpException)?.
                            response()?.errorBody()?.string()),
                            errorState.error.localizedMessage
                        )

                    }

                } else {

                    // Any chat item hides the empty layout that a "No Data Available" error may
                    // have shown.
                    requireView().findViewById<View>(R.id.emptyLayoutWithConnectedUsers).visibility=View.GONE

                    progressLoader.dismiss()
                }



            }

        }

    }

    private  fun refreshConnectedUsersView() {
        // Example: after two errors the card is hidden. Otherwise, with 5 connected users in the
        // snapshot, only the first 3 are shown.
        if (errorRetryCount==2){
            requireView().findViewById<View>(R.id.emptyLayoutWithConnectedUsers)
                .findViewById<CardView>(R.id.acceptedListCardView)
                .visibility=View.GONE
        }else if (::connectedUserAdapter.isInitialized && connectedUserAdapter.itemCount>0) {
            // Hides the horizontal row so connected users are not shown both there and in the
            // empty layout.
            requireView().findViewById<Group>(R.id.connectUiGroup).visibility = View.GONE
            // The snapshot's items exclude placeholders, so this list holds only the loaded users.
            val currentList = connectedUserAdapter.snapshot().items
            // Show at most three connected users inside the empty layout
            val displayedList = (if (currentList.size > 3) ArrayList(currentList.take(3)) else ArrayList(currentList))
            requireView().findViewById<View>(R.id.emptyLayoutWithConnectedUsers)
            .findViewById<RecyclerView>(R.id.connectedUserRecyclerView).apply {
                layoutManager = LinearLayoutManager(this@ChatFragment.context, LinearLayoutManager.VERTICAL, false)
                // ConnectedUserAdapter2 gets a fixed copy of the list, so later paging updates do
                // not reach it until this method runs again.
                adapter = ConnectedUserAdapter2(requireActivity(), this@ChatFragment, displayedList)
            }
        }
    }


    /**
     * Delivered on the main thread because the handler touches the view model and posts to the
     * main looper.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)

    fun onLiveMessageEvent(liveMessageEvent: LiveMessageEvent ) {
        Log.d(logTag, "onLiveMessageEvent() called with: liveMessageEvent = $liveMessageEvent")
        // A detail of "None" carries no user and is ignored; any other value is parsed as a
        // GetChatUserResponse JSON.
        if(liveMessageEvent.detail!="None") {
            val mResponse: GetChatUserResponse = Gson()
                .fromJson(liveMessageEvent.detail, GetChatUserResponse::class.java)

            // Builds the connected-user form of the same user from matching fields, so it can be
            // removed from the connected list.
            val getConnectedUserResponse = GetConnectedUserResponse(mResponse.id,mResponse.name,mResponse.image,mResponse.acceptedByMe,mResponse.iAmVerified)
            println("DTATA---${mResponse}")
            viewModel.addConnectedEvent(ChatViewModel.ConnectedListEvent.Remove(getConnectedUserResponse))
            viewModel.addChatEvent(ChatViewModel.ChatListEvent.Remove(mResponse))
            // The header insert is posted 200 ms after the two removals rather than added
            // immediately, so it is dispatched after them.
            Handler(Looper.getMainLooper()).postDelayed({
                viewModel.addChatEvent(ChatViewModel.ChatListEvent.InsertItemHeader(mResponse))
            }, 200)

        }

    }

    private var wasStopped = false

    override fun onStop() {
        wasStopped = true
        // Unregisters before super.onStop so that no event is delivered once the fragment is
        // stopping.
        EventBus.getDefault().unregister(this)

        super.onStop()
    }

    /**
     * Example traces: a 400 whose body's first value is "No Data Available" shows the empty
     * layout. A 400 with any other body shows that value. A 400 without a body shows s if it is
     * non-empty. Codes 500, 404, 401 and 429 get fixed texts. A 503 or a null code gets "Something
     * went wrong".
     */
    private fun handleHttpError(errorCode: Int?, errorMsg: String?, s: String?) {
        Log.d(logTag, "setErrorExtractedFromHttp: 11111")
        var errorText = "Something went wrong"
        if (errorCode != null) {
            Log.d(logTag, "setErrorExtractedFromHttp: 22222")
            if (errorCode == 400) {
                Log.d(logTag, "setErrorExtractedFromHttp: 3333")
                errorMsg?.let {
                    Log.d(logTag, "setErrorExtractedFromHttp: 4444")
                    val errorValue = JsonParser.extractFirstValue(it)
                    if (errorValue == "No Data Available") {
                        Log.d(logTag, "setErrorExtractedFromHttp: 5555")
                        requireView().findViewById<View>(R.id.emptyLayoutWithConnectedUsers).visibility =
                            View.VISIBLE
                        if (requireView().findViewById<View>(R.id.emptyLayoutWithConnectedUsers).visibility == View.VISIBLE)
                            refreshConnectedUsersView()
                        return
                    }
                    Log.d(logTag, "setErrorExtractedFromHttp: 6666")
                    // A non-400 path never reaches here; this shows the server's first value as
                    // is.
                    showErrorMessage(errorValue)
                    return
                }
                if (!s.isNullOrEmpty()) {
                    Log.d(logTag, "setErrorExtractedFromHttp: 7777")
                    showErrorMessage(s)
                    return
                }
            } else {
                errorText = when (errorCode) {
                    500 -> {
                        "Internal Server Error"
                    }

                    404 -> "Not found"
                    401 -> {
                        "Unauthorised"
                    }

                    429 -> {
                        "Try after sometime"
                    }

                    else -> errorText
                }
                Log.d(logTag, "setErrorExtractedFromHttp: 8888")
            }
        }

        // Reached for every non-400 code, for a null code, and for a 400 with neither a body nor a
        // message.
        showErrorMessage(errorText)
    }

    // Helper function to show error message in Snackbar
    private fun showErrorMessage(errorText: String) {
        // Empty text produces no snackbar at all.
        if (errorText.isEmpty()) {
            return
        }
        val errorIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_error_svg)
        // If the icon cannot be loaded, no snackbar is shown.
        errorIcon?.let {
            SnackbarBuilder().show(
                requireContext(),
                errorText,
                errorIcon,
                0,
                -1,
                80,
                requireView(),
                null
            )
        }
    }

    override fun onDestroy() {
        // Clears the restart flag so the onStart refresh is skipped if this instance starts again.
        wasStopped=false
        super.onDestroy()

    }
    companion object {

        /**
         * Creates the fragment with an empty arguments bundle.
         */
        fun newInstance() = ChatFragment().apply {
            arguments = Bundle().apply {

            }
        }
    }

    override fun onConnectedUserClick(detail: GetConnectedUserResponse) {
      (activity as MasterActivity).navigateTo(ConversationOfUserFragment.newInstance((detail)), false, null)
    }
    override fun onDestroyView() {

        super.onDestroyView()
        // Resets the per-view flags and error count, so a recreated view reveals its groups again
        // and counts errors from zero.
        progressLoader.dismiss()
        errorRetryCount=0
        chatUsersShown=false
        chatErrorShown=false
        connectedUsersShown=false


    }

}
