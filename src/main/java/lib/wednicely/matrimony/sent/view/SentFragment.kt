/*
 * Shows a paged list in a RecyclerView, with a loader dialog, an empty panel and error snackbars
 * driven by Paging 3 load states. Setup is deferred: after a 200 ms delay the fragment reads the
 * height of the empty container, builds the adapter with that height, and only then starts
 * collecting data. setupAdapter must run before setApiObserver, because the load-state collector
 * reads the adapter without checking that it exists. One coroutine pushes PagingData from the view
 * model into the adapter, and another maps each load state to what is shown. Tapping a row asks
 * MasterActivity to open ViewSentFragment.
 */
package lib.wednicely.matrimony.sent.view

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.paging.LoadState
import com.google.gson.Gson
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import lib.wednicely.component.loader.LoaderDialog
import lib.wednicely.component.snackbar.SnackbarBuilder
import lib.wednicely.matrimony.R
import lib.wednicely.matrimony.connectionList.model.ErrorMessageResponse
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity
import lib.wednicely.matrimony.sentConnection.diff.SentConnectionDiffCallback
import lib.wednicely.matrimony.sentconnections.viewmodel.SentConnectionViewModel
import lib.wednicely.utils.JsonParser
import org.koin.androidx.viewmodel.ext.android.viewModel
import retrofit2.HttpException

/**
 * Fragment listing the sent connection requests as a paged list.
 */
class SentFragment : Fragment(), SentConnectionAdapter.OnConnectionClickListener {
    private val viewModel: SentConnectionViewModel by viewModel()

    /**
     * Assigned only in setupAdapter, which runs after the delayed measurement, so callers that can
     * run earlier check isInitialized first.
     */
    private lateinit var sentProfileAdapter: SentConnectionAdapter

    /**
     * Created synchronously in initViews, so it is already set when onDestroyView dismisses it.
     */
    private lateinit var defaultLoader: LoaderDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sent, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * Shows the bottom navigation, then posts the measurement on the main looper so the layout has
     * had a chance to run before the height is read.
     */
    private fun initViews(){
        (activity as MasterActivity).setBottomNavVisible(true)
        // initialise loader
        defaultLoader = LoaderDialog(requireActivity())
        // start delays to fetch height of container
        Handler(Looper.getMainLooper()).postDelayed({
            // If the view is destroyed within the 200 ms delay, view is null and setup is skipped
            // entirely.
            val emptyContainer = view?.findViewById<FrameLayout>(R.id.emptyFrameContainer) ?: return@postDelayed
            var cardHeight = 0
            // An already laid-out container gives its height at once; otherwise the work waits for
            // the next layout pass.
            if (ViewCompat.isLaidOut(emptyContainer) && !emptyContainer.isLayoutRequested) {
                cardHeight = emptyContainer.height
            } else {
                emptyContainer.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        // Removing the listener first means later relayouts cannot build another
                        // adapter and start duplicate collectors.
                        view.removeOnLayoutChangeListener(this)
                        cardHeight = view.height
                        println("height---$cardHeight")
                        setupAdapter(cardHeight)
                        setApiObserver()
                    }
                })
                return@postDelayed
            }
            println("height---$cardHeight")
            setupAdapter(cardHeight)
            setApiObserver()
        }, 200)
    }

    /**
     * Both coroutines use the view lifecycle scope, so they are cancelled when the view is
     * destroyed.
     */
    private fun setApiObserver(){
        // Observe list [Paging 3]
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops work on an older PagingData when a new one arrives; if
            // getPagedConnections returns null, nothing is collected.
            viewModel.getPagedConnections()?.collectLatest {
                if (::sentProfileAdapter.isInitialized){
                    sentProfileAdapter.submitData(it)
                }
            }
        }
        // Observe States [Paging 3]
        viewLifecycleOwner.lifecycleScope.launch {
            sentProfileAdapter.loadStateFlow.collectLatest { loadStateObject ->
                println("sentProfileAdapter.itemCount: ${sentProfileAdapter.itemCount}")
                val emptyPanel = requireView().findViewById<View>(R.id.errorStatusFrame)

                // Load states are only acted on while the list is empty. For example, with 0
                // items: Loading shows the loader, NotLoading hides it and shows the empty panel,
                // and Error hides it and falls into the error branch.
                if (sentProfileAdapter.itemCount == 0) {
                    if (loadStateObject.refresh is LoadState.Loading) {
                        defaultLoader.show()
                    } else {
                        defaultLoader.dismiss()
                    }
                    // The panel is hidden here for Loading and Error, though the error branch may
                    // show it again.
                    emptyPanel.isVisible = (loadStateObject.refresh is LoadState.NotLoading)
                    if (emptyPanel.isVisible)
                        emptyPanel.findViewById<Button>(R.id.viewButton).setOnClickListener {
                            onRetryClick(it)
                        }
                    // Show Errors if any
                    if (loadStateObject.refresh is LoadState.Error) {
                        defaultLoader.dismiss()
                        val error = loadStateObject.refresh as LoadState.Error
                        try {
                            // A non-HTTP failure, such as a network exception, fails this cast and
                            // lands in the outer catch, which shows the exception message instead.
                            val exception = (error.error as HttpException)
                            // OkHttp lets a response body be read only once, so the body is
                            // captured as a string here; a null body shows nothing.
                            val jsonStr = exception.response()?.errorBody()?.string()
                            jsonStr?.let {
                                try {
                                    // if no data then display No Data Layout
                                    if (sentProfileAdapter.itemCount == 0) {
                                        // Parses the error body; when result.emptyList is set, the
                                        // panel is shown with a retry that switches tabs. A parse
                                        // failure hides the panel and shows the first value
                                        // extracted from the raw JSON.
                                        val responseDetail = (Gson().fromJson(it,
                                            ErrorMessageResponse::class.java))
                                        if (responseDetail.result.emptyList){
                                            emptyPanel.visibility = View.VISIBLE
                                            emptyPanel.findViewById<Button>(R.id.viewButton).setOnClickListener {
                                                onRetryEmptyClick(it)
                                            }
                                        }
                                    } else {
                                        showError(JsonParser.extractFirstValue(it))
                                    }
                                } catch (e: Exception) {
                                    println("EXCEPTION_RECEIVED---$e")
                                    emptyPanel.visibility = View.GONE
                                    showError(JsonParser.extractFirstValue(it))
                                }
                            }
                        } catch (e: Exception) {
                            println("EXCEPTION_RECEIVED---$e")
                            emptyPanel.visibility = View.GONE
                            showError(JsonParser.extractFirstValue(error.error.localizedMessage))
                        }
                    }
                } else {
                    // Once rows exist, the panel and loader are hidden whatever the load state, so
                    // errors during append loads show nothing here.
                    emptyPanel.visibility = View.GONE
                    defaultLoader.dismiss()
                }
            }
        }

    }

    /**
     * Shows a bottom snackbar with the error drawable as its background; if that drawable cannot
     * be loaded, no snackbar appears.
     */
    private fun showError(error: String){
        // display a error banner
        val errorIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_error_svg)
        errorIcon?.let {
            SnackbarBuilder().showSnackbar(
                context = requireContext(),
                msg = error,
                rootContainerLayoutBg = errorIcon,
                errorCode = 0,
                textColor = Color.WHITE,
                postPosition = Gravity.BOTTOM,
                currentView = requireView(),
                actionBtnMessage = null
            )
        }
    }

    /**
     * Registers this fragment as the click listener and passes cardHeight on to the adapter; the
     * height is 0 if the container measured as zero.
     */
    private fun setupAdapter(cardHeight: Int){
        val activity = requireActivity()
        val context = requireContext()
        // initialise diff callback
        val diffCallback = SentConnectionDiffCallback()
        // initialise sent profile adapter
        sentProfileAdapter = SentConnectionAdapter(activity, context, cardHeight, this, diffCallback)
        requireView().findViewById<RecyclerView>(R.id.rVSentProfile).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rVSentProfile).adapter = sentProfileAdapter
    }

    /**
     * Dismisses the loader so the dialog does not outlive the fragment's view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        defaultLoader.dismiss()
    }

    /**
     * Passes the clicked position as profileId, along with true and the tag "addNew", to
     * MasterActivity.navigateTo.
     */
    override fun onConnectionClick(position: Int) {
        (activity as MasterActivity).navigateTo(
            ViewSentFragment.newInstance(profileId = position),
            true,
            "addNew"
        )
    }

    /**
     * Attaches an empty arguments bundle, and onCreate reads nothing from it.
     */
    companion object {
        fun newInstance() =
            SentFragment().apply {
                arguments = Bundle().apply {

                }
            }
    }
    /**
     * Both retry handlers ignore the clicked view and switch the bottom navigation to tab 0.
     */
    private fun onRetryClick(view: View){
        (activity as MasterActivity).selectBottomTab(0)
    }
    private fun onRetryEmptyClick(view: View){
        (activity as MasterActivity).selectBottomTab(0)
    }

    /**
     * Only makes the bottom navigation visible again.
     */
    fun enableMasterActivity(){
        (activity as MasterActivity).setBottomNavVisible(true)
    }

    /**
     * Shows the bottom navigation and reloads the paged list from the start; before the delayed
     * setup finishes, only the navigation is shown.
     */
    fun refreshAdapter(){
        (activity as MasterActivity).setBottomNavVisible(true)
        if (::sentProfileAdapter.isInitialized){
            sentProfileAdapter.refresh()
        }
    }

}
