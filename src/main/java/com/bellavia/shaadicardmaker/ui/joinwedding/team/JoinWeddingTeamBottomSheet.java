/*
 * Bottom sheet dialog where a user types a referral code and a name to join a wedding team. The
 * Join button checks both fields, then sends them with the stored access token as multipart
 * request bodies to the use case. The sheet passes itself to the use case and to the user name
 * presenter and implements the JoinWeddingTeamView and UserNameView methods they can call back.
 * onUserNameFetched either joins at once or first sends the typed name for saving, and
 * onUserNameUpdated then joins. showTeamMemberDetail closes the sheet, stores the first event's
 * details and notifies the listener.
 */
package com.bellavia.shaadicardmaker.ui.joinwedding.team;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.span.ViewUtils;
import com.bellavia.shaadicardmaker.ui.weddingteam.join.repository.JoinWeddingTeamRepository;
import com.bellavia.shaadicardmaker.ui.weddingteam.join.usecase.JoinWeddingTeamUseCase;
import com.bellavia.shaadicardmaker.ui.weddingteam.join.view.JoinWeddingTeamView;
import com.bellavia.shaadicardmaker.ui.username.sheet.presenter.UserNamePresenter;
import com.bellavia.shaadicardmaker.ui.username.sheet.provider.UserNameRepositoryImpl;
import com.bellavia.shaadicardmaker.ui.username.sheet.view.UserNameView;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.joinTeamMemberDetail.model.GetJoinTeamMembersDetailResponse;
import com.bellavia.shaadicardmaker.ui.wednicely.userName.model.UserNameResponse;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class JoinWeddingTeamBottomSheet extends BottomSheetDialogFragment implements JoinWeddingTeamView,
        UserNameView {

  /**
   * Resolved on the first getValue; NONE mode does no locking, so it must only be read from one
   * thread, here the main thread where fragment callbacks run.
   */
  private final Lazy teamRepository = LazyKt.lazy(LazyThreadSafetyMode.NONE,
          new JoinTeamPresenterProvider(this, null, null));
  // The use case is created with this sheet and the team repository as its parameters.
  private final Lazy joinPresenter = LazyKt.lazy(LazyThreadSafetyMode.NONE,
          new JoinWeddingPresenterProvider(this, null, () -> {

            // Reading the repository here also resolves teamRepository, so the use case gets the
            // same repository instance that getTeamRepository returns.
            return org.koin.core.parameter.DefinitionParametersKt.parametersOf(new Object[]{JoinWeddingTeamBottomSheet.this,
                    teamRepositoryOf(JoinWeddingTeamBottomSheet.this)});
          }));
  /**
   * User name repository; the nameSubmitter parameters lambda reads it through userNameModelOf, so
   * the presenter gets this same instance.
   */
  private final Lazy userNameModel = LazyKt.lazy(LazyThreadSafetyMode.NONE,
          new TeamMemberPresenterProvider(this, null, null));
  // The presenter is created with this sheet and the user name repository as its parameters.
  private final Lazy nameSubmitter = LazyKt.lazy(LazyThreadSafetyMode.NONE,
          new NameSubmitterProvider(this, null, () -> {
            return org.koin.core.parameter.DefinitionParametersKt.parametersOf(new Object[]{JoinWeddingTeamBottomSheet.this,
                    userNameModelOf(JoinWeddingTeamBottomSheet.this)});
          }));
  /**
   * Read for the access token and the saved name, and written with the name and the joined event's
   * details.
   */
  private final Lazy sharedPrefs = LazyKt.lazy(LazyThreadSafetyMode.NONE,
          new SharedPrefsProvider(this, null, null));
  /**
   * Notified when the join completes; null only when the system re-created the sheet through the
   * no-argument constructor.
   */
  private final JoinWeddingTeamInterface listener;
  /**
   * Last typed inputs, kept so the callbacks can rebuild the join request; null until the first
   * Join click.
   */
  private String referralCode;
  private String userName;

  /**
   * The system re-creates a shown sheet through this after a rotation or a restore. Its listener is
   * gone then, so onCreate closes it.
   */
  public JoinWeddingTeamBottomSheet() {
    this.listener = null;
  }

  /**
   * Constructor to use when showing the sheet; a null listener throws at once.
   */
  public JoinWeddingTeamBottomSheet(JoinWeddingTeamInterface joinWeddingTeamInterface) {
    Intrinsics.checkNotNullParameter(joinWeddingTeamInterface, "joinWeddingTeamInterface");
    this.listener = joinWeddingTeamInterface;
  }

  /**
   * Used by the joinPresenter parameters lambda, so the use case is built with the repository this
   * Lazy holds.
   */
  public static final JoinWeddingTeamRepository teamRepositoryOf(
          JoinWeddingTeamBottomSheet sheet) {

    return sheet.getTeamRepository();
  }

  /**
   * Used by the nameSubmitter parameters lambda, so the presenter is built with the repository
   * this Lazy holds.
   */
  public static final UserNameRepositoryImpl userNameModelOf(
          JoinWeddingTeamBottomSheet sheet) {

    return sheet.getUserNameModel();
  }

  private JoinWeddingTeamUseCase getJoinPresenter() {
    // The first call makes Koin build the use case and, through its parameters, the team
    // repository.
    return (JoinWeddingTeamUseCase) joinPresenter.getValue();
  }

  private JoinWeddingTeamRepository getTeamRepository() {
    return (JoinWeddingTeamRepository) teamRepository.getValue();
  }

  private PreferenceStore getSharedPrefs() {
    return (PreferenceStore) sharedPrefs.getValue();
  }

  private UserNamePresenter getNameSubmitter() {
    return (UserNamePresenter) nameSubmitter.getValue();
  }

  private UserNameRepositoryImpl getUserNameModel() {
    return (UserNameRepositoryImpl) userNameModel.getValue();
  }

  /**
   * Hides the keyboard before validating and submitting.
   */
  private static final void onJoinClicked(JoinWeddingTeamBottomSheet sheet, View view) {
    Intrinsics.checkNotNullParameter(sheet, "this$0");
    ViewUtils.hideKeyboard(view);
    sheet.submitForm();
  }

  /**
   * Hides the keyboard and dismisses; with cancelling turned off in onCreate, back press and
   * outside taps do not close the sheet.
   */
  private static final void onCancelClicked(JoinWeddingTeamBottomSheet sheet, View view) {
    Intrinsics.checkNotNullParameter(sheet, "this$0");
    ViewUtils.hideKeyboard(view);
    sheet.dismiss();
  }

  /**
   * Stops at the first empty field with an inline error and sends nothing. Example: code ABC and
   * an empty name sets REQUIRED_NAME on the name field only. TextUtils.isEmpty treats only null or
   * zero length as empty, so a name of spaces passes.
   */
  private void submitForm() {



    // Both fields are stored before the checks, so they hold the latest text even when a check
    // fails.
    referralCode = ((EditText) findViewCached(R.id.etReferralCode)).getText().toString();
    userName = ((EditText) findViewCached(R.id.etName)).getText().toString();

    if (TextUtils.isEmpty(referralCode)) {
      ((EditText) findViewCached(R.id.etReferralCode))
              .setError(requireContext().getString(R.string.REQUIRED_REFERRAL_CODE));
      return;
    }
    if (TextUtils.isEmpty(userName)) {
      ((EditText) findViewCached(R.id.etName))
              .setError(requireContext().getString(R.string.REQUIRED_NAME));
      return;
    }

      // Each part is a plain multipart/form-data text body; the access token comes from the
      // preference store.
      RequestBody access = RequestBody.Companion.create(MediaType.parse(
              "multipart/form-data"), this.getSharedPrefs().getAccessToken());
      RequestBody referral = RequestBody.Companion.create(MediaType.parse(
              "multipart/form-data"), this.referralCode);
      RequestBody name = RequestBody.Companion.create(MediaType.parse(
              "multipart/form-data"), this.userName);
      this.getJoinPresenter().joinTeam(access, referral, name);

  }

  @Override
  public void onUserNameUpdated(UserNameResponse userNameResponse) {

    Intrinsics.checkNotNullParameter(userNameResponse, "userNameResponse");
    // Stores the name the server returned, but the join below sends the name typed in the form,
    // not the returned one.
    getSharedPrefs().setName(userNameResponse.getUserName());
    RequestBody access = RequestBody.Companion.create(MediaType.parse(
            "multipart/form-data"), this.getSharedPrefs().getAccessToken());
    RequestBody referral = RequestBody.Companion.create(MediaType.parse(
            "multipart/form-data"), this.referralCode);
    RequestBody name = RequestBody.Companion.create(MediaType.parse(
            "multipart/form-data"), this.userName);
    this.getJoinPresenter().joinTeam(access, referral, name);
  }

  @Override
  public void onUserNameFetched(UserNameResponse userNameResponse) {

    Intrinsics.checkNotNullParameter(userNameResponse, "userNameResponse");
    // Built before the branch because both paths use the access and name bodies.
    RequestBody access = RequestBody.Companion.create(MediaType.parse(
            "multipart/form-data"), this.getSharedPrefs().getAccessToken());
    RequestBody referral = RequestBody.Companion.create(MediaType.parse(
            "multipart/form-data"), this.referralCode);
    RequestBody name = RequestBody.Companion.create(MediaType.parse(
            "multipart/form-data"), this.userName);

    // A known user name lets the join go ahead; otherwise the entered name is saved first.
    if (userNameResponse.getUserName() != null) {
      // Saving the returned name lets onViewCreated prefill it the next time the sheet opens.
      getSharedPrefs().setName(userNameResponse.getUserName());


      this.getJoinPresenter().joinTeam(access, referral, name);
    } else {
      // The response has no user name, so the typed name is sent for saving first;
      // onUserNameUpdated then sends the join.
      this.getNameSubmitter().updateUserName(access, name);
    }
  }

  /**
   * Views keyed by resource id; cleared in onDestroyView so a re-created view never gets views
   * from the old layout.
   */
  public Map<Integer, View> viewCache = new LinkedHashMap<>();

  public void clearViews(){
    viewCache.clear();
  }

  // Looks a view up in the sheet's layout once and caches it by id.
  public View findViewCached(int id){
    // Returns null before the view exists or when the id is absent; misses are not cached, so a
    // later call looks again.
    View view = viewCache.get(id);
    if(view==null){
      View root = getView();
      if(root != null){
        view = root.findViewById(id);
        if(view !=null){
          viewCache.put(id,view);
        }
      }
    }
    return view;
  }

  @Override
  public void showError(String message) {
    Intrinsics.checkNotNullParameter(message, "message");
    // requireContext throws when the sheet is not attached, so this must only run while it is.
    ViewUtils.showToast(requireContext(), message);
  }

  public void showError3(String message) {
    Intrinsics.checkNotNullParameter(message, "message");
    ViewUtils.showToast(requireContext(),message);
  }

  @Override
  public void showLoading(boolean value) {
    ProgressBar progressBar;
    int visibility;
    // Both branches look up the same bar; only the visibility differs. The null check covers calls
    // before the view exists or after it is destroyed.
    if (value) {
      progressBar = (ProgressBar) findViewCached(R.id.progress);
      visibility = View.VISIBLE;
    } else {
      progressBar = (ProgressBar) findViewCached(R.id.progress);
      visibility = View.GONE;
    }

    if (progressBar != null) {
      progressBar.setVisibility(visibility);
    }
  }

  @Override
  public void showTeamMemberDetail(GetJoinTeamMembersDetailResponse getJoinTeamMembersDetailResponse) {

    Intrinsics.checkNotNullParameter(getJoinTeamMembersDetailResponse, "getJoinTeamMembersDetailResponse");
    // Dismissed first, so the sheet closes even when the response has no events.
    dismiss();
    // Only the first event is used. With a null or empty list nothing is stored, and the listener is called
    // only when that event also has an event detail.
    if (getJoinTeamMembersDetailResponse.getEventList() != null
            && !getJoinTeamMembersDetailResponse.getEventList().isEmpty()) {
      // The event id, primary id, referral code and user type all come from the first event only.
      getSharedPrefs().setEventId(getJoinTeamMembersDetailResponse.getEventList().get(0).getEventId());
      getSharedPrefs().setEventPrimaryId(getJoinTeamMembersDetailResponse.getEventList().get(0).getId());
      getSharedPrefs().setReferCode(getJoinTeamMembersDetailResponse.getEventList().get(0).getReferal_code());
      getSharedPrefs().setUserType(getJoinTeamMembersDetailResponse.getEventList().get(0).getUser_type());
      if (getJoinTeamMembersDetailResponse.getEventList().get(0).getEvent_detail() != null) {
        getSharedPrefs().setWeddingTeamName(getJoinTeamMembersDetailResponse.getEventList().get(0).getEvent_detail());

        // Reached only in a sheet created with a listener, since onCreate dismisses one without.
        listener.onJoinComplete();
      }
    }

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Turns off back-press and outside-tap cancelling, so the sheet closes only through its
    // buttons or through code.
    this.setCancelable(false);
    if (this.listener == null) {
      this.dismiss();
      return;
    }
    // Runs after the listener check, so a re-created sheet that is being dismissed skips it.
    ViewUtils.initialize(requireContext());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    // attachToRoot is false because the dialog fragment adds the returned view itself.
    return inflater.inflate(R.layout.fragment_bottom_sheet_join_wedding_team,
            container, false);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Empties the cache after the view is torn down, so the next onCreateView starts with fresh
    // lookups.
    clearViews();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, savedInstanceState);
    ((EditText) findViewCached(R.id.etReferralCode)).requestFocus();
    // Prefills the name when one was saved, for example by onUserNameUpdated or onUserNameFetched.
    if (getSharedPrefs().getName() != null) {
      ((EditText) findViewCached(R.id.etName)).setText(getSharedPrefs().getName());
    }
    findViewCached(R.id.btnJoin).setOnClickListener((clicked) -> {
      JoinWeddingTeamBottomSheet.onJoinClicked(JoinWeddingTeamBottomSheet.this,clicked);
    });
    findViewCached(R.id.cancel).setOnClickListener((clicked) -> {
      JoinWeddingTeamBottomSheet.onCancelClicked(JoinWeddingTeamBottomSheet.this,clicked);
    });
  }

  /**
   * Implemented by the host that shows the sheet; onJoinComplete fires only after the first event
   * and its detail are stored.
   */
  public interface JoinWeddingTeamInterface {

    void onJoinComplete();
  }
}
