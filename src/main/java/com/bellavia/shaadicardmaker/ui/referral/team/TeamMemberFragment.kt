/*
 * Shows a wedding team's members and its referral code, lets the user copy or share that code, and
 * asks for confirmation before deleting a member. An optional event id arrives through create and
 * the arguments bundle. Without an id, the screen is built from values already held in
 * PreferenceStore. With an id, the fragment first requests the team detail and loads members once
 * that detail arrives in showTeamDetail. The fragment is handed to both injected presenters as
 * their view and implements their callbacks. The host context must implement BackPressListener,
 * which receives toolbar navigation and a completed delete.
 */
package com.bellavia.shaadicardmaker.ui.referral.team

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bellavia.shaadicardmaker.R
import com.bellavia.shaadicardmaker.span.ViewUtils
import com.bellavia.shaadicardmaker.prefs.PreferenceStore
import com.bellavia.shaadicardmaker.ui.delete.data.DeleteRepositoryImpl
import com.bellavia.shaadicardmaker.ui.delete.presenter.DeletePresenter
import com.bellavia.shaadicardmaker.ui.delete.view.DeleteView
import com.bellavia.shaadicardmaker.ui.wedding.weddingteam.detail.presenter.TeamMembersPresenter
import com.bellavia.shaadicardmaker.ui.weddingteam.detail.api.WeddingTeamRepositoryImpl
import com.bellavia.shaadicardmaker.ui.weddingteam.detail.view.WeddingTeamView
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.model.GetWeddingTeamDetailResponse
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.teamMemberDetails.model.GetWeddingTeamMembersDetailResponse
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.teamMemberDetails.model.TeamList
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class TeamMemberFragment : Fragment(), TeamMemberListAdapter.OnMemberClickListener, WeddingTeamView, DeleteView {

    private val sharedPrefs: PreferenceStore by inject()
    // -1 when no event id was passed in the arguments
    private var eventId: Int = -1
    private val teamPresenter: WeddingTeamRepositoryImpl by inject()
    /**
     * Koin resolves this lazily with the fragment as view and the injected repository, so nothing
     * is built until onViewCreated first calls getAbstractPresenter.
     */
    private val eventPresenter: TeamMembersPresenter by inject() { parametersOf(this, teamPresenter) }

    private fun getAbstractPresenter(): TeamMembersPresenter {
        return eventPresenter
    }

    private val inviteRepository: DeleteRepositoryImpl by inject()


    private fun getInviteRepo(): DeleteRepositoryImpl {
        return inviteRepository
    }


    /**
     * Built on first use, in the confirm handler of onMemberClicked, with this fragment as the
     * DeleteView that receives onDeleteSuccess and the error callbacks.
     */
    private val deletePresenter: DeletePresenter by inject() { parametersOf(this, getInviteRepo()) }


    /**
     * The host must implement this, because onAttach rejects any other context.
     */
    interface BackPressListener {
        fun onBackPressed()
    }

    /**
     * Created in setupRecyclerView; the safe call in showTeamMembersDetail covers any callback
     * that arrives before it exists.
     */
    private var memberAdapter: TeamMemberListAdapter? = null
    /**
     * Set in onAttach and cleared in onDestroy, so back requests after destruction do nothing.
     */
    private var backPressListener: BackPressListener? = null


    /**
     * Needs the inflated view, so it is called only at the end of onViewCreated.
     */
    private fun setupListeners() {
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            backPressListener?.onBackPressed()
        }
        requireView().findViewById<FrameLayout>(R.id.frameLayoutCode).setOnClickListener {
            // Copies whatever text textViewReferCode shows at tap time, which onViewCreated or
            // showTeamDetail may have replaced.
            val clipboard: ClipboardManager = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Creates a new text clip to put on the clipboard
            val clip: ClipData =
                    ClipData.newPlainText("Label", requireView().findViewById<TextView>(R.id.textViewReferCode).text)
            clipboard.setPrimaryClip(clip)
            ViewUtils.showToast(requireContext(), requireContext().getString(R.string.TEXT_COPIED))
        }
        requireView().findViewById<Button>(R.id.btnShare).setOnClickListener {
            // With no adminName and no name, this builds greet + team name + body. Otherwise it
            // builds greet + (adminName, else name) + space + body + team name, e.g. greet +
            // "Asha" + " " + body + team name.
            var shareSub =
                    if (sharedPrefs.adminName == null && sharedPrefs.name == null) {
                        StringBuilder().append(getString(R.string.txt_share_code_greet)).append(sharedPrefs.weddingTeamName).append(getString(R.string.txt_share_code_body)).toString()
                    } else {
                        StringBuilder().append(getString(R.string.txt_share_code_greet)).append(sharedPrefs.adminName ?: sharedPrefs.name).append(" ").append(getString(R.string.txt_share_code_body)).append(sharedPrefs.weddingTeamName).toString()
                    }
            // Appends the closing text, the app package id, the usage text and the current code
            // wrapped in asterisks.
            shareSub =
                    shareSub + getString(R.string.txt_share_code_body_end) + "com.bellavia.shaadicardmaker\n    " + getString(
                            R.string.txt_share_code_Use
                    ) + " *" + requireView().findViewById<TextView>(R.id.textViewReferCode).text + "* to join the Wedding Team."
            with(Intent()) {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, shareSub)
                type = "text/plain"
                requireContext().startActivity(this)
            }
        }
    }

    companion object {
        @JvmStatic
        @JvmName("newInstance")
        fun create(eventId: Int) =
                TeamMemberFragment().apply {
                    // This key must match the one read in onCreate.
                    arguments = Bundle().apply {
                        putInt("eventIdParam", eventId)
                    }

                }
    }

    /**
     * Runs before any load request in onViewCreated, so the adapter exists when member data
     * arrives. userType is read once here, and a value stored later by showTeamDetail does not
     * reach this adapter.
     */
    private fun setupRecyclerView() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.memberRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.memberRecyclerView).addItemDecoration(
                DividerItemDecoration(
                        context,
                        DividerItemDecoration.VERTICAL
                )
        )
        memberAdapter = TeamMemberListAdapter(requireContext(), this, sharedPrefs.userType)
        requireView().findViewById<RecyclerView>(R.id.memberRecyclerView).adapter = memberAdapter
    }


    /**
     * Called by the adapter with the tapped member. Nothing is deleted unless the user presses
     * Yes.
     */
    override fun onMemberClicked(model: TeamList) {
        ViewUtils.showConfirmDialog(
                context,
                requireContext().getString(R.string.TITLE_DELETE),
                requireContext().getString(R.string.DELETE_MESSAGE) + " " + model.name + " " + requireContext().getString(
                        R.string.DELETE_MESSAGE_END
                ),
                requireContext().getString(R.string.yes),
                requireContext().getString(R.string.no),
                DialogInterface.OnClickListener { dialog, id ->
                    dialog.dismiss()
                    // Only the access token and the member id carry values. Success comes back
                    // through onDeleteSuccess, which closes the screen via the host.
                    deletePresenter.deleteTask(sharedPrefs.accessToken, null, null, null, model.id)

                },
                DialogInterface.OnClickListener { dialog, id ->
                    dialog.dismiss()
                },
                false
        )
    }


    override fun showTeamMembersDetail(response: GetWeddingTeamMembersDetailResponse) {
        // A null list and an empty list both reveal the empty message. The adapter only ever
        // receives a non-empty list.
        if (!response.teamList.isNullOrEmpty()) {
            memberAdapter?.addMembers(response.teamList)
        } else {
            requireView().findViewById<TextView>(R.id.textViewEmpty).visibility = View.VISIBLE
        }
    }

    /**
     * Both error callbacks only show the message as a toast and leave the screen unchanged.
     */
    override fun showError2(error: String) {
        ViewUtils.showToast(requireContext(), error)
    }

    override fun showError(error: String) {
        ViewUtils.showToast(requireContext(), error)
    }

    override fun showTeamDetail(response: GetWeddingTeamDetailResponse) {
        // Only the first event is used. A null or empty list changes nothing and loads no members.
        if (!response.eventList.isNullOrEmpty()) {
            if (response.eventList[0].event_detail != null) {
                sharedPrefs.weddingTeamName = response.eventList[0].event_detail

                // For "en" the heading is invite text + team name + heart. Other languages put the
                // team name first.
                if (ViewUtils.getAppLanguage() == "en") {
                    requireView().findViewById<TextView>(R.id.textViewHeading).text =
                            requireContext().getString(R.string.INVITE_NEW_MEMBER) + sharedPrefs.weddingTeamName + requireContext().getString(
                                    R.string.HEART
                            )
                } else {
                    requireView().findViewById<TextView>(R.id.textViewHeading).text =
                            sharedPrefs.weddingTeamName + requireContext().getString(R.string.INVITE_NEW_MEMBER) + requireContext().getString(
                                    R.string.HEART
                            )
                }
            }
            // Without an argument id, only the code is refreshed and stored. With an id, the ids,
            // user type, code and name are stored, and members are then requested using the stored
            // primary id from this response.
            if (eventId == -1) {
                requireView().findViewById<TextView>(R.id.textViewReferCode).text = response.eventList[0].referal_code
                sharedPrefs.referCode = response.eventList[0].referal_code

            } else {
                requireView().findViewById<TextView>(R.id.textViewReferCode).text = response.eventList[0].referal_code
                sharedPrefs.eventPrimaryId = response.eventList[0].id
                sharedPrefs.eventId = response.eventList[0].eventId
                sharedPrefs.userType = response.eventList[0].user_type
                sharedPrefs.referCode = response.eventList[0].referal_code
                sharedPrefs.weddingTeamName = response.eventList[0].event_detail
                getAbstractPresenter().loadTeamMembers(sharedPrefs.accessToken, sharedPrefs.eventPrimaryId)
            }
        }
    }


    override fun onDeleteSuccess() {
        backPressListener?.onBackPressed()
    }

    /**
     * Attaching to a host that lacks BackPressListener throws at once, before any view work.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BackPressListener) {
            backPressListener = context
        } else {
            throw RuntimeException("$context must implement OnActivityDetailInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, eventId stays -1. create always supplies the key.
        arguments?.let {
            eventId = it.getInt("eventIdParam")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_team_member, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        backPressListener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        // Example: create(42) skips this branch and requests detail for 42. A fragment with no
        // arguments uses the stored code, or requests detail for the stored primary id when no
        // code is stored.
        if (eventId == -1) {
            if (sharedPrefs.referCode != null) {
                requireView().findViewById<TextView>(R.id.textViewReferCode).text = sharedPrefs.referCode

                // Same language ordering as showTeamDetail.
                if (ViewUtils.getAppLanguage() == "en") {
                    requireView().findViewById<TextView>(R.id.textViewHeading).text =
                            requireContext().getString(R.string.INVITE_NEW_MEMBER) + sharedPrefs.weddingTeamName + requireContext().getString(
                                    R.string.HEART
                            )
                } else {
                    requireView().findViewById<TextView>(R.id.textViewHeading).text =
                            sharedPrefs.weddingTeamName + " " + requireContext().getString(R.string.INVITE_NEW_MEMBER) + requireContext().getString(
                                    R.string.HEART
                            )
                }
            } else if (sharedPrefs.eventPrimaryId != 0) {
                // A primary id of 0 is treated as no stored team, so no detail request is made.
                getAbstractPresenter().loadTeamDetail(sharedPrefs.accessToken, sharedPrefs.eventPrimaryId)
            }
            // Runs in the -1 path whichever branch above ran, using the stored primary id even
            // when it is 0.
            getAbstractPresenter().loadTeamMembers(sharedPrefs.accessToken, sharedPrefs.eventPrimaryId)
        } else {
            println("eventID =" + eventId)
            // Members are not requested here; showTeamDetail requests them once the detail for
            // this id arrives.
            getAbstractPresenter().loadTeamDetail(sharedPrefs.accessToken, eventId)
        }
        // Listeners are attached last, after the code and heading have their first values.
        setupListeners()
    }


}
