/*
 * Builds the profile-editing screen with four sections: photos, basic details, education and
 * career, and family. Each section shows its own completion state. On view creation the fragment
 * sets the section headings, observes the view model's complete-detail result, wires the click
 * handlers and then requests the data. A successful result is stored in userDetail and drives
 * updateProgressViews, which redraws every section and starts the overall completion circle. Every
 * tap inside a section is forwarded to that section's edit action, which asks MasterActivity to
 * open the matching editor, and fetch errors appear as a snackbar.
 */
package lib.wednicely.matrimony.profile.edit

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import lib.wednicely.component.circluarProgressBar.CircularProgressBar
import lib.wednicely.component.listener.ClickListener
import lib.wednicely.component.snackbar.SnackbarBuilder
import lib.wednicely.matrimony.R
import lib.wednicely.matrimony.addname.EditBasicDetailFragment
import lib.wednicely.matrimony.addname.EducationCareerFragment
import lib.wednicely.matrimony.addname.FamilyDetailFragment
import lib.wednicely.matrimony.photoUpload2.UploadPhotosFragment
import lib.wednicely.matrimony.faq.UserProfileViewModel
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity
import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponse
import lib.wednicely.matrimony.profile.model.UserCompleteDetailResponse
import lib.wednicely.utils.JsonParser
import lib.wednicely.utils.resource.Resource
import lib.wednicely.utils.resource.ResultStatus

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.emptyParametersHolder

/**
 * Implements ClickListener so the fragment can be handed to the circular progress bar in
 * updateProgressViews; onRetry is the callback it receives.
 */
class ProfileEditFragment :
    Fragment(),
    ClickListener {

    /**
     * Resolved through Koin with an empty parameter holder and scoped to this fragment. It
     * supplies both the fetch call and the LiveData observed in observeUserDetails.
     */
    private val viewModel: UserProfileViewModel by viewModel { emptyParametersHolder() }
    /**
     * Holds the detail from the last successful result. It stays null until then, and
     * updateProgressViews returns without drawing while it is null.
     */
    private var userDetail: UserCompleteDetailResponse? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // newInstance sets an empty arguments Bundle, and nothing is read from it here.
        arguments?.let { }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_profile_edit, container, false)
    }

    override fun onDestroyView() {
        // Asks the view model to reset its results while the view still exists. The observer is
        // bound to viewLifecycleOwner, so it is removed when this view is destroyed in any case.
        viewModel.resetResults()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the headings and hides the bottom navigation first, so the sections are labelled
        // before any data arrives.
        setSectionTitles()
        // Registers the observer before the fetch, so the result the fetch produces is delivered
        // to handleUserDetailResult on this view's lifecycle.
        observeUserDetails()
        setupClickListeners()
        // Runs on every onViewCreated, so each new view instance triggers a fresh fetch and a full
        // redraw.
        viewModel.fetchUserCompleteDetail()
    }

    /**
     * Every section layout contains the same child ids (editAction, addAction, addMoreAction,
     * sectionHeading), so each lookup goes through the section's root first. Calling findViewById
     * on requireView() alone would return the first match in the whole tree.
     */
    private fun setupClickListeners() {
        requireView().findViewById<View>(R.id.profileEditLayout)
            .findViewById<TextView>(R.id.editAction).setOnClickListener { view ->
                openProfilePhotos(view)
            }
        // Tapping anywhere on the photos section behaves like its edit action. The photos section
        // gets no add or add-more handlers here.
        requireView().findViewById<View>(R.id.profileEditLayout)
            .setOnClickListener { view ->
                onProfileLayoutClick(view)
            }

        // Only the edit action navigates. The add, add-more and whole-layout handlers below all
        // route back to it through callOnClick, so each section has a single navigation path.
        requireView().findViewById<View>(R.id.basicDetailsLayout)
            .findViewById<TextView>(R.id.editAction).setOnClickListener { view ->
                openBasicDetails(view)
            }
        requireView().findViewById<View>(R.id.basicDetailsLayout)
            .findViewById<TextView>(R.id.addAction).setOnClickListener { view ->
                onBasicAddClick(view)
            }
        requireView().findViewById<View>(R.id.basicDetailsLayout)
            .findViewById<TextView>(R.id.addMoreAction).setOnClickListener { view ->
                onBasicAddMoreClick(view)
            }
        requireView().findViewById<View>(R.id.basicDetailsLayout)
            .setOnClickListener { view ->
                onBasicLayoutClick(view)
            }

        // Same four-way wiring as the basic section, aimed at the education and career editor.
        requireView().findViewById<View>(R.id.educationCareerLayout)
            .findViewById<TextView>(R.id.editAction).setOnClickListener { view ->
                openEducationDetails(view)
            }
        requireView().findViewById<View>(R.id.educationCareerLayout)
            .findViewById<TextView>(R.id.addAction).setOnClickListener { view ->
                onEducationAddClick(view)
            }

        requireView().findViewById<View>(R.id.educationCareerLayout)
            .findViewById<TextView>(R.id.addMoreAction).setOnClickListener { view ->
                onEducationAddMoreClick(view)
            }

        requireView().findViewById<View>(R.id.educationCareerLayout)
            .setOnClickListener { view ->
                onEducationLayoutClick(view)
            }

        // Same four-way wiring again, aimed at the family editor.
        requireView().findViewById<View>(R.id.familyDetailsLayout)
            .findViewById<TextView>(R.id.editAction).setOnClickListener { view ->
                openFamilyDetails(view)
            }
        requireView().findViewById<View>(R.id.familyDetailsLayout)
            .findViewById<TextView>(R.id.addAction).setOnClickListener { view ->
                onFamilyAddClick(view)
            }

        requireView().findViewById<View>(R.id.familyDetailsLayout)
            .findViewById<TextView>(R.id.addMoreAction).setOnClickListener { view ->
                onFamilyAddMoreClick(view)
            }

        requireView().findViewById<View>(R.id.familyDetailsLayout)
            .setOnClickListener { view ->
                onFamilyLayoutClick(view)
            }
    }

    /**
     * As in every forwarding handler, the view argument is unused. callOnClick runs the edit
     * action's listener registered in setupClickListeners.
     */
    private fun onEducationAddMoreClick(view: View) {
        requireView().findViewById<View>(R.id.educationCareerLayout)
            .findViewById<TextView>(R.id.editAction).callOnClick()
    }

    /**
     * Forwards a tap on the education section's background to its edit action.
     */
    private fun onEducationLayoutClick(view: View) {
        requireView().findViewById<View>(R.id.educationCareerLayout)
            .findViewById<TextView>(R.id.editAction).callOnClick()
    }

    /**
     * Opens the family editor through MasterActivity with the same arguments used for every
     * editor. The host activity must be a MasterActivity, otherwise the cast throws
     * ClassCastException.
     */
    private fun openFamilyDetails(view: View) {
        (activity as MasterActivity).navigateTo(
            FamilyDetailFragment.newInstance(),
            false,
            null
        )
    }

    /**
     * Forwards the family add action to the family edit action.
     */
    private fun onFamilyAddClick(view: View) {
        requireView().findViewById<View>(R.id.familyDetailsLayout)
            .findViewById<TextView>(R.id.editAction).callOnClick()
    }

    /**
     * Forwards the family add-more action to the family edit action.
     */
    private fun onFamilyAddMoreClick(view: View) {
        requireView().findViewById<View>(R.id.familyDetailsLayout)
            .findViewById<TextView>(R.id.editAction).callOnClick()
    }

    /**
     * Forwards a tap on the family section's background to its edit action.
     */
    private fun onFamilyLayoutClick(view: View) {
        requireView().findViewById<View>(R.id.familyDetailsLayout)
            .findViewById<TextView>(R.id.editAction).callOnClick()
    }

    /**
     * Opens the photo upload screen; this is the only target reachable from the photos section.
     */
    private fun openProfilePhotos(view: View) {
        (activity as MasterActivity).navigateTo(
            UploadPhotosFragment.newInstance(),
            false,
            null
        )
    }

    /**
     * Forwards a tap on the photos section's background to its edit action.
     */
    private fun onProfileLayoutClick(view: View) {
        requireView().findViewById<View>(R.id.profileEditLayout)
            .findViewById<TextView>(R.id.editAction).callOnClick()
    }

    /**
     * Opens the basic-details editor; all four basic-section handlers end here.
     */
    private fun openBasicDetails(view: View) {
        (activity as MasterActivity).navigateTo(
            EditBasicDetailFragment.newInstance(),
            false,
            null
        )
    }

    /**
     * Forwards the basic add action to the basic edit action.
     */
    private fun onBasicAddClick(view: View) {
        requireView().findViewById<View>(R.id.basicDetailsLayout)
            .findViewById<TextView>(R.id.editAction).callOnClick()
    }

    /**
     * Forwards the basic add-more action to the basic edit action.
     */
    private fun onBasicAddMoreClick(view: View) {
        requireView().findViewById<View>(R.id.basicDetailsLayout)
            .findViewById<TextView>(R.id.editAction).callOnClick()
    }

    /**
     * Forwards a tap on the basic section's background to its edit action.
     */
    private fun onBasicLayoutClick(view: View) {
        requireView().findViewById<View>(R.id.basicDetailsLayout)
            .findViewById<TextView>(R.id.editAction).callOnClick()
    }

    /**
     * Opens the education and career editor; all four education-section handlers end here.
     */
    private fun openEducationDetails(view: View) {
        (activity as MasterActivity).navigateTo(
            EducationCareerFragment.newInstance(),
            false,
            null
        )
    }

    /**
     * Forwards the education add action to the education edit action.
     */
    private fun onEducationAddClick(view: View) {
        requireView().findViewById<View>(R.id.educationCareerLayout)
            .findViewById<TextView>(R.id.editAction).callOnClick()
    }

    private fun observeUserDetails() {
        // Because observation is bound to the view's lifecycle, results arrive only while the view
        // is active and stop after onDestroyView.
        viewModel.userCompleteDetailResult.observe(viewLifecycleOwner) { detailResult ->
            handleUserDetailResult(detailResult)
        }
    }

    /**
     * Handles one Resource emission. Any status other than SUCCESS or ERROR, such as a loading
     * state, leaves the screen unchanged.
     */
    private fun handleUserDetailResult(detailResult: Resource<*>) {
        when (detailResult.status) {
            ResultStatus.SUCCESS -> {
                // A success with null data is ignored. Otherwise the data is cast to
                // CommonResponse and its result to the detail type. A null result stores null, so
                // updateProgressViews draws nothing.
                detailResult.data?.let {
                    userDetail = ((it as CommonResponse<*>).result as UserCompleteDetailResponse?)
                    updateProgressViews()
                }
            }
            ResultStatus.ERROR -> {
                val errorMessage = detailResult.message
                // A null error message shows nothing. Otherwise JsonParser.extractFirstValue
                // reduces the message to a single string before it is printed and shown.
                errorMessage?.let {
                    val message = JsonParser.extractFirstValue(it)
                    println("JSON___ARRAY---$message")
                    showErrorMessage(message)
                }
            }
            else -> {}
        }
    }

    /**
     * Redraws all four sections from userDetail and then starts the overall completion circle. It
     * reads only the stored field, so it must run after handleUserDetailResult has set it.
     */
    private fun updateProgressViews() {
        val detail = userDetail ?: return
        // The photos updater takes the section root as a parameter; the other three updaters look
        // up their own layouts.
        updateProfilePhotoDetail(detail, requireView().findViewById(R.id.profileEditLayout))
        updateBasicDetail(detail)
        updateEducationDetail(detail)
        updateFamilyDetail(detail)
        val progressCircle = requireView().findViewById<CircularProgressBar>(
            R.id.circularDeterminativeProgress
        )
        // The circle's value comes from basicInfo.profileCompletionPercentage, not from the
        // per-section counts drawn above. This fragment is passed as the circle's ClickListener.
        progressCircle.start(detail.basicInfo.profileCompletionPercentage, this)
        // Looks the same circle up again and schedules its tick after start has been given the
        // value.
        requireView().findViewById<CircularProgressBar>(
            R.id.circularDeterminativeProgress
        ).scheduleTick()
    }

    /**
     * Chooses one of three states for the basic section by comparing filled fields with the total.
     * Complete shows only the edit action. Nothing filled shows only the add action with a greyed
     * heading. Partly filled shows an "x/y" counter, a percentage bar and the add-more action. If
     * filled ever exceeds total, no branch matches and the section keeps its previous state.
     */
    private fun updateBasicDetail(detail: UserCompleteDetailResponse) {
        // This check comes first, so a section with 0 of 0 fields counts as complete and never
        // reaches the division below.
        if (detail.basicInfo.totalFieldFilled == detail.basicInfo.totalFieldCount) {
            // The counter row is made INVISIBLE rather than GONE, so it keeps its space and the
            // card's height stays the same across states.
            requireView().findViewById<View>(R.id.basicDetailsLayout)
                .findViewById<ConstraintLayout>(R.id.titleContainer)
                .visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.basicDetailsLayout)
                .findViewById<TextView>(R.id.editAction)
                .visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.basicDetailsLayout)
                .findViewById<TextView>(R.id.addAction)
                .visibility = View.GONE
            requireView().findViewById<View>(R.id.basicDetailsLayout)
                .findViewById<TextView>(R.id.addMoreAction)
                .visibility = View.GONE
        } else {
            if (detail.basicInfo.totalFieldFilled == 0) {
                requireView().findViewById<View>(R.id.basicDetailsLayout)
                    .findViewById<ConstraintLayout>(R.id.titleContainer)
                    .visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.basicDetailsLayout)
                    .findViewById<TextView>(R.id.editAction)
                    .visibility = View.GONE
                requireView().findViewById<View>(R.id.basicDetailsLayout)
                    .findViewById<TextView>(R.id.addAction)
                    .visibility = View.VISIBLE
                // For an empty section, both the heading's compound icons and its text switch to
                // the disabled colour.
                setSectionIconTint(
                    requireView().findViewById<View>(R.id.basicDetailsLayout)
                        .findViewById(R.id.sectionHeading),
                    ContextCompat.getColor(requireContext(), R.color.black_disabled)
                )
                requireView().findViewById<View>(R.id.basicDetailsLayout).findViewById<TextView>(R.id.sectionHeading).setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.black_disabled)
                )
                requireView().findViewById<View>(R.id.basicDetailsLayout)
                    .findViewById<TextView>(R.id.addMoreAction)
                    .visibility = View.GONE
            } else if (detail.basicInfo.totalFieldFilled < detail.basicInfo.totalFieldCount) {
                (
                    requireView().findViewById<View>(R.id.basicDetailsLayout)
                        .findViewById<ConstraintLayout>(R.id.titleContainer)
                        .findViewById<TextView>(R.id.totalCompleted)
                    ).text =
                    StringBuilder("${detail.basicInfo.totalFieldFilled}/${detail.basicInfo.totalFieldCount}").toString()
                // Reached only when 0 < filled < total, so the total is at least 2 and never zero.
                // Integer division truncates: 3 of 8 fields gives 300 / 8 = 37.
                val value =
                    (detail.basicInfo.totalFieldFilled) * 100 / detail.basicInfo.totalFieldCount
                requireView().findViewById<View>(R.id.basicDetailsLayout)
                    .findViewById<View>(R.id.percent).findViewById<ProgressBar>(R.id.progress_bar)
                    .progress = value
                requireView().findViewById<View>(R.id.basicDetailsLayout)
                    .findViewById<ConstraintLayout>(R.id.titleContainer)
                    .visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.basicDetailsLayout)
                    .findViewById<TextView>(R.id.editAction)
                    .visibility = View.GONE
                requireView().findViewById<View>(R.id.basicDetailsLayout)
                    .findViewById<TextView>(R.id.addAction)
                    .visibility = View.GONE
                requireView().findViewById<View>(R.id.basicDetailsLayout)
                    .findViewById<TextView>(R.id.addMoreAction)
                    .visibility = View.VISIBLE
                // A partly filled section gets a low-importance icon tint and the stroked
                // rectangle background. Its heading text colour is not changed here, and the
                // complete and empty branches do not touch the background.
                setSectionIconTint(
                    requireView().findViewById<View>(R.id.basicDetailsLayout)
                        .findViewById(R.id.sectionHeading),
                    ContextCompat.getColor(requireContext(), R.color.black_low_importance)
                )
                requireView().findViewById<View>(R.id.basicDetailsLayout).background = ContextCompat
                    .getDrawable(
                        requireContext(),
                        R.drawable.rectangle_fill_with_stroke_4_radius
                    )
            }
        }
    }

    /**
     * Applies the same three-state logic as updateBasicDetail to the optional education and career
     * info. When that info is null, the section shows only the add action, and the heading colours
     * are not changed.
     */
    private fun updateEducationDetail(detail: UserCompleteDetailResponse) {
        detail.educationAndCareerInfo?.let {
            if (it.totalFieldFilled == it.totalFieldCount) {
                requireView().findViewById<View>(R.id.educationCareerLayout)
                    .findViewById<ConstraintLayout>(R.id.titleContainer)
                    .visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.educationCareerLayout)
                    .findViewById<TextView>(R.id.editAction)
                    .visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.educationCareerLayout)
                    .findViewById<TextView>(R.id.addAction)
                    .visibility = View.GONE
                requireView().findViewById<View>(R.id.educationCareerLayout)
                    .findViewById<TextView>(R.id.addMoreAction)
                    .visibility = View.GONE
            } else {
                if (it.totalFieldFilled == 0) {
                    requireView().findViewById<View>(R.id.educationCareerLayout)
                        .findViewById<ConstraintLayout>(R.id.titleContainer)
                        .visibility = View.INVISIBLE
                    requireView().findViewById<View>(R.id.educationCareerLayout)
                        .findViewById<TextView>(R.id.editAction)
                        .visibility = View.GONE
                    requireView().findViewById<View>(R.id.educationCareerLayout)
                        .findViewById<TextView>(R.id.addAction)
                        .visibility = View.VISIBLE
                    setSectionIconTint(
                        requireView().findViewById<View>(R.id.educationCareerLayout)
                            .findViewById(R.id.sectionHeading),
                        ContextCompat.getColor(requireContext(), R.color.black_disabled)
                    )
                    requireView().findViewById<View>(R.id.educationCareerLayout).findViewById<TextView>(R.id.sectionHeading).setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.black_disabled)
                    )
                    requireView().findViewById<View>(R.id.educationCareerLayout)
                        .findViewById<TextView>(R.id.addMoreAction)
                        .visibility = View.GONE
                } else if (it.totalFieldFilled < it.totalFieldCount) {
                    (
                        requireView().findViewById<View>(R.id.educationCareerLayout)
                            .findViewById<ConstraintLayout>(R.id.titleContainer)
                            .findViewById<TextView>(R.id.totalCompleted)
                        ).text =
                        StringBuilder("${it.totalFieldFilled}/${it.totalFieldCount}").toString()
                    // Uses the same truncating percentage: 1 of 3 fields gives 100 / 3 = 33.
                    val totalCompleted = it.totalFieldFilled * 100
                    val value = totalCompleted / it.totalFieldCount
                    requireView().findViewById<View>(R.id.educationCareerLayout)
                        .findViewById<View>(R.id.percent)
                        .findViewById<ProgressBar>(R.id.progress_bar).progress = value
                    requireView().findViewById<View>(R.id.educationCareerLayout)
                        .findViewById<ConstraintLayout>(R.id.titleContainer)
                        .visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.educationCareerLayout)
                        .findViewById<TextView>(R.id.editAction)
                        .visibility = View.GONE
                    requireView().findViewById<View>(R.id.educationCareerLayout)
                        .findViewById<TextView>(R.id.addAction)
                        .visibility = View.GONE
                    requireView().findViewById<View>(R.id.educationCareerLayout)
                        .findViewById<TextView>(R.id.addMoreAction)
                        .visibility = View.VISIBLE
                    setSectionIconTint(
                        requireView().findViewById<View>(R.id.educationCareerLayout)
                            .findViewById(R.id.sectionHeading),
                        ContextCompat.getColor(requireContext(), R.color.black_low_importance)
                    )
                    requireView().findViewById<View>(R.id.educationCareerLayout).background = ContextCompat
                        .getDrawable(
                            requireContext(),
                            R.drawable.rectangle_fill_with_stroke_4_radius
                        )
                }
            }
        } ?: run {
            // The null-info fallback matches the empty state, except that the icon tint and
            // heading text colour are not set.
            requireView().findViewById<View>(R.id.educationCareerLayout)
                .findViewById<ConstraintLayout>(R.id.titleContainer)
                .visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.educationCareerLayout)
                .findViewById<TextView>(R.id.editAction)
                .visibility = View.GONE
            requireView().findViewById<View>(R.id.educationCareerLayout)
                .findViewById<TextView>(R.id.addAction)
                .visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.educationCareerLayout)
                .findViewById<TextView>(R.id.addMoreAction)
                .visibility = View.GONE
        }
    }

    /**
     * Mirrors updateEducationDetail for the optional family info, including the null fallback that
     * shows only the add action.
     */
    private fun updateFamilyDetail(detail: UserCompleteDetailResponse) {
        detail.familyInfo?.let {
            if (it.totalFieldFilled == it.totalFieldCount) {
                requireView().findViewById<View>(R.id.familyDetailsLayout)
                    .findViewById<ConstraintLayout>(R.id.titleContainer)
                    .visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.familyDetailsLayout)
                    .findViewById<TextView>(R.id.editAction)
                    .visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.familyDetailsLayout)
                    .findViewById<TextView>(R.id.addAction)
                    .visibility = View.GONE
                requireView().findViewById<View>(R.id.familyDetailsLayout)
                    .findViewById<TextView>(R.id.addMoreAction)
                    .visibility = View.GONE
            } else {
                if (it.totalFieldFilled == 0) {
                    requireView().findViewById<View>(R.id.familyDetailsLayout)
                        .findViewById<ConstraintLayout>(R.id.titleContainer)
                        .visibility = View.INVISIBLE
                    requireView().findViewById<View>(R.id.familyDetailsLayout)
                        .findViewById<TextView>(R.id.editAction)
                        .visibility = View.GONE
                    requireView().findViewById<View>(R.id.familyDetailsLayout)
                        .findViewById<TextView>(R.id.addAction)
                        .visibility = View.VISIBLE
                    setSectionIconTint(
                        requireView().findViewById<View>(R.id.familyDetailsLayout)
                            .findViewById(R.id.sectionHeading),
                        ContextCompat.getColor(requireContext(), R.color.black_disabled)
                    )
                    requireView().findViewById<View>(R.id.familyDetailsLayout).findViewById<TextView>(R.id.sectionHeading).setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.black_disabled)
                    )
                    requireView().findViewById<View>(R.id.familyDetailsLayout)
                        .findViewById<TextView>(R.id.addMoreAction)
                        .visibility = View.GONE
                } else if (it.totalFieldFilled < it.totalFieldCount) {
                    (
                        requireView().findViewById<View>(R.id.familyDetailsLayout)
                            .findViewById<ConstraintLayout>(R.id.titleContainer)
                            .findViewById<TextView>(R.id.totalCompleted)
                        ).text =
                        StringBuilder("${it.totalFieldFilled}/${it.totalFieldCount}").toString()
                    // Uses the same truncating percentage: 5 of 6 fields gives 500 / 6 = 83.
                    val value = (it.totalFieldFilled) * 100 / it.totalFieldCount
                    requireView().findViewById<View>(R.id.familyDetailsLayout)
                        .findViewById<View>(R.id.percent)
                        .findViewById<ProgressBar>(R.id.progress_bar).progress = value
                    requireView().findViewById<View>(R.id.familyDetailsLayout)
                        .findViewById<ConstraintLayout>(R.id.titleContainer)
                        .visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.familyDetailsLayout)
                        .findViewById<TextView>(R.id.editAction)
                        .visibility = View.GONE
                    requireView().findViewById<View>(R.id.familyDetailsLayout)
                        .findViewById<TextView>(R.id.addAction)
                        .visibility = View.GONE
                    requireView().findViewById<View>(R.id.familyDetailsLayout)
                        .findViewById<TextView>(R.id.addMoreAction)
                        .visibility = View.VISIBLE
                    setSectionIconTint(
                        requireView().findViewById<View>(R.id.familyDetailsLayout)
                            .findViewById(R.id.sectionHeading),
                        ContextCompat.getColor(requireContext(), R.color.black_low_importance)
                    )
                    requireView().findViewById<View>(R.id.familyDetailsLayout).background = ContextCompat
                        .getDrawable(
                            requireContext(),
                            R.drawable.rectangle_fill_with_stroke_4_radius
                        )
                }
            }
        } ?: run {
            // Family info is null: the counter is hidden and only the add action is offered.
            requireView().findViewById<View>(R.id.familyDetailsLayout)
                .findViewById<ConstraintLayout>(R.id.titleContainer)
                .visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.familyDetailsLayout)
                .findViewById<TextView>(R.id.editAction)
                .visibility = View.GONE
            requireView().findViewById<View>(R.id.familyDetailsLayout)
                .findViewById<TextView>(R.id.addAction)
                .visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.familyDetailsLayout)
                .findViewById<TextView>(R.id.addMoreAction)
                .visibility = View.GONE
        }
    }

    // view is the photos section layout; a full set is six photos
    private fun updateProfilePhotoDetail(
        detail: UserCompleteDetailResponse,
        view: View
    ) {
        // The photos section never shows its add action, and the counter starts hidden; only the
        // else branch brings it back.
        view.findViewById<ConstraintLayout>(R.id.titleContainer).visibility = View.INVISIBLE
        view.findViewById<TextView>(R.id.addAction).visibility = View.GONE
        // Exactly six images counts as complete. A null list, fewer images or any other count
        // takes the else branch.
        if (detail.images?.size == 6) {
            view.findViewById<TextView>(R.id.editAction).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.addMoreAction).visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.editAction).visibility = View.GONE
            view.findViewById<TextView>(R.id.addMoreAction).visibility = View.VISIBLE
            // A null list counts as 0. For example, 4 images gives 400 / 6 = 66 on the bar, and
            // the label reads "4/6".
            val progressValue = (detail.images?.size ?: 0) * 100 / 6
            view.findViewById<View>(R.id.percent).findViewById<ProgressBar>(
                R.id.progress_bar
            )
                .progress = progressValue
            view.findViewById<ConstraintLayout>(R.id.titleContainer).visibility = View.VISIBLE
            (
                view.findViewById<ConstraintLayout>(R.id.titleContainer)
                    .findViewById<TextView>(R.id.totalCompleted)
                ).text =
                StringBuilder("${detail.images?.size ?: 0}/6").toString()
        }
    }

    /**
     * Recolours each compound drawable slot of the heading (left, top, right, bottom), and the
     * safe call skips empty slots. SRC_IN keeps each drawable's shape and alpha but replaces its
     * colour with the given one.
     */
    private fun setSectionIconTint(
        textView: TextView,
        color: Int
    ) {
        textView.compoundDrawables.forEach { drawable ->
            drawable?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * Requires an existing view because it uses requireView. It also hides the host's bottom
     * navigation, which needs the activity to be MasterActivity.
     */
    private fun setSectionTitles() {
        (activity as MasterActivity).setBottomNavVisible(false)
        // All four sections share one heading id, so each title is set through its own section
        // root.
        requireView().findViewById<View>(R.id.profileEditLayout)
            .findViewById<TextView>(R.id.sectionHeading).text =
            requireContext().getString(R.string.photos)
        requireView().findViewById<View>(R.id.basicDetailsLayout)
            .findViewById<TextView>(R.id.sectionHeading).text =
            requireContext().getString(R.string.basic_detail)
        requireView().findViewById<View>(R.id.educationCareerLayout)
            .findViewById<TextView>(R.id.sectionHeading).text =
            requireContext().getString(R.string.education_career)
        requireView().findViewById<View>(R.id.familyDetailsLayout)
            .findViewById<TextView>(R.id.sectionHeading).text =
            requireContext().getString(R.string.family_details)
    }

    /**
     * Shows the message in a snackbar attached to this fragment's root view at the bottom of the
     * screen.
     */
    private fun showErrorMessage(message: String) {
        val container = requireView()
        val errorIcon = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.ic_error_svg
        )
        // If the error icon drawable cannot be loaded, no snackbar is shown at all.
        errorIcon?.let {
            SnackbarBuilder().show(
                requireContext(),
                message,
                it,
                0,
                -1,
                Gravity.BOTTOM,
                container,
                null
            )
        }
    }

    /**
     * The ClickListener callback. In the code shown, this fragment registers itself only with the
     * progress circle in updateProgressViews. The safe calls make a callback that arrives after
     * the view is gone do nothing.
     */
    override fun onRetry() {
        view?.findViewById<MotionLayout>(R.id.profileEditMotionLayout)?.run {
            // Sets the motion layout's transition to 600 ms and then plays it to its end state.
            setTransitionDuration(600)
            transitionToEnd()
        }
    }

    companion object {
        /**
         * Creates the fragment with an empty arguments Bundle, which onCreate does not read.
         */
        fun newInstance(): ProfileEditFragment {
            val fragment = ProfileEditFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
