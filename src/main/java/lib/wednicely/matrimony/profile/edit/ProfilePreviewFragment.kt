/*
 * Shows the user's own profile as a read-only list of bio detail rows. When the view is created,
 * it hides the host's bottom navigation, observes userCompleteDetailResult and asks the view model
 * for the full profile. On success it stores the profile and, 300 ms later, builds a
 * BioDetailAdapter sized by the height of emptyFrameContainer and fills it through
 * BioDetailMapper. Errors are shown as a snackbar. The view model's results are reset whenever the
 * view is destroyed.
 */
package lib.wednicely.matrimony.profile.edit

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import lib.wednicely.component.loader.LoaderDialog
import lib.wednicely.component.snackbar.SnackbarBuilder
import lib.wednicely.matrimony.R
import lib.wednicely.matrimony.biodetails.BioDetailAdapter
import lib.wednicely.matrimony.profile.bio.BioDetailMapper
import lib.wednicely.matrimony.connectionList.model.BioDetailLocal
import lib.wednicely.matrimony.datastore.PreferenceViewModel
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity
import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponse
import lib.wednicely.matrimony.profile.model.UserCompleteDetailResponse
import lib.wednicely.matrimony.faq.UserProfileViewModel
import lib.wednicely.utils.JsonParser
import lib.wednicely.utils.resource.Resource
import lib.wednicely.utils.resource.ResultStatus
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * onBlockClicked does nothing here, so block actions from the adapter have no effect in the
 * preview.
 */
class ProfilePreviewFragment : Fragment(), BioDetailAdapter.OnBioDetailActionListener {

    /**
     * Obtained through Koin's viewModel delegate, so it lives as long as this fragment, not just
     * its view.
     */
    private val profileViewModel: UserProfileViewModel by viewModel()
    private val commonViewModel: PreferenceViewModel by viewModel()

    /**
     * The same list instance is handed to every adapter that setupRecyclerView builds.
     */
    private val recommendationList = ArrayList<BioDetailLocal>()
    private var recommendationAdapter: BioDetailAdapter? = null

    /**
     * The last successful profile; it is read both by the delayed setup and by the layout
     * listener, so both use the latest data.
     */
    private var userDetail: UserCompleteDetailResponse? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_profile_preview, container, false)
    }

    /**
     * Requires the host to be MasterActivity; the cast fails with any other activity.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as MasterActivity).setBottomNavVisible(false)
        val loaderDialog = LoaderDialog(requireActivity())
        observeViewModel()

        // The observer is registered before the fetch, so the loading and result states reach
        // handleViewModelState.
        profileViewModel.fetchUserCompleteDetail()
    }

    private fun observeViewModel() {
        profileViewModel.userCompleteDetailResult.observe(viewLifecycleOwner) { result ->
            handleViewModelState(result)
        }
    }

    /**
     * Only SUCCESS and ERROR are acted on; other states are ignored, and a SUCCESS with null data
     * changes nothing.
     */
    private fun handleViewModelState(state: Resource<CommonResponse<UserCompleteDetailResponse>>) {
        when (state.status) {
            ResultStatus.SUCCESS -> {
                state.data?.let {
                    userDetail = it.result
                    scheduleRecommendations()
                }
            }

            ResultStatus.ERROR -> {
                // The error text is reduced with JsonParser.extractFirstValue before it is shown;
                // a null message shows nothing.
                state.message?.let { errorMessage ->
                    val parsedMessage = JsonParser.extractFirstValue(errorMessage)
                    println("JSON___ARRAY---" + parsedMessage)
                    showError(parsedMessage)
                }
            }
            else -> {}
        }
    }

    /**
     * If the container is already laid out at, say, 800 px, the adapter is built once with 800.
     * Otherwise it is built with 0 now and rebuilt with the measured height on the first layout
     * change, so the list is filled twice.
     */
    private fun setupRecommendations() {
        // The view may already be gone when the delayed call runs
        if (view?.findViewById<FrameLayout>(R.id.emptyFrameContainer) == null) {
            return
        }
        var height = 0
        val emptyFrameContainer = requireView().findViewById<FrameLayout>(R.id.emptyFrameContainer)
        // The current height is only trusted when the container is laid out and no new layout is
        // pending. Otherwise height is still 0 when setupRecyclerView runs below, and the list is
        // built again once the first layout change reports the measured height.
        if (ViewCompat.isLaidOut(emptyFrameContainer) && !emptyFrameContainer.isLayoutRequested) {
            height = emptyFrameContainer.height
        } else {
            emptyFrameContainer.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // The listener removes itself, so only the first layout change rebuilds the
                    // list.
                    v?.removeOnLayoutChangeListener(this)
                    height = v?.height ?: 0
                    setupRecyclerView(height)
                    // Reads userDetail when the layout happens, not when the listener was added.
                    userDetail?.let {
                        recommendationAdapter?.setBioList(
                            BioDetailMapper.INSTANCE.buildBioDetails(
                                it,
                                requireContext(),
                                ProfilePreviewFragment::class.java.simpleName
                            )
                        )
                    }
                }
            })
        }
        println("height---" + height)
        setupRecyclerView(height)

        userDetail?.let { userCompleteDetailResponse ->
            val bioList = BioDetailMapper.INSTANCE.buildBioDetails(
                userCompleteDetailResponse,
                requireContext(),
                ProfilePreviewFragment::class.java.simpleName
            )

            recommendationAdapter?.setBioList(bioList)
        }

    }

    /**
     * Each call creates a new adapter and replaces the RecyclerView's adapter and layout manager,
     * so the earlier adapter is dropped.
     */
    private fun setupRecyclerView(height: Int) {
        val supportContact = commonViewModel.getSupportContactNo()
        recommendationAdapter = BioDetailAdapter(
            recommendationList, supportContact, height,
            requireContext(),
            requireActivity(),
            this,
            ProfilePreviewFragment::class.java.simpleName
        )
        requireView().findViewById<RecyclerView>(R.id.myProfileRecyclerView).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.myProfileRecyclerView).adapter =
            recommendationAdapter
    }


    /**
     * If the error drawable cannot be loaded, no snackbar appears and the message is dropped.
     */
    private fun showError(message: String) {
        val rootView = requireView()
        val errorIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_error_svg)
        if (errorIcon != null) {
            SnackbarBuilder().show(
                requireContext(),
                message,
                errorIcon,
                0,
                -1,
                Gravity.BOTTOM,
                rootView,
                null
            )
        }
    }

    override fun onDestroyView() {
        // Runs each time the view is torn down, including when the pager discards this page, and
        // happens before the superclass call.
        profileViewModel.resetResults()
        super.onDestroyView()
    }

    /**
     * The handler is not tied to the view lifecycle, which is why setupRecommendations first
     * checks that the view still exists.
     */
    private fun scheduleRecommendations() {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            setupRecommendations()
        }, 300)
    }

    companion object {
        /**
         * Builds the fragment with an empty arguments bundle; onCreate reads nothing from it.
         */
        fun newInstance() =
            ProfilePreviewFragment().apply {
                arguments = Bundle().apply {
                }
            }
    }

    override fun onBlockClicked() {

    }
}
