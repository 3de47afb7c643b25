/*
 * Shows a bottom sheet that asks for a name and submits it, together with the stored access token,
 * through a presenter, then saves the returned name as the admin name and tells the listener. The
 * preference store, repository and presenter are each resolved from Koin on first use, and the
 * presenter is built from this view and the repository. Views are found through an id cache that
 * is emptied when the view is destroyed. Back and outside taps do not close the sheet, so it
 * closes only through the cancel icon or a successful update.
 */
package com.bellavia.shaadicardmaker.ui.username.sheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.span.ViewUtils;
import com.bellavia.shaadicardmaker.ui.username.sheet.presenter.UserNamePresenter;
import com.bellavia.shaadicardmaker.ui.username.sheet.provider.UserNameRepositoryImpl;
import com.bellavia.shaadicardmaker.ui.username.sheet.view.UserNameView;
import com.bellavia.shaadicardmaker.ui.wednicely.userName.model.UserNameResponse;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class UserNameBottomSheet extends BottomSheetDialogFragment implements UserNameView {

  /**
   * Handed back unchanged to the listener after a successful update; null when the sheet was
   * re-created by the system.
   */
  private final String calledFrom;
  private final UserNameListener userNameInterface;
  private final Lazy sharedPrefs;
  private final Lazy userNameRepository;
  private final Lazy userNamePresenter;
  /**
   * Holds views of the current root only, which is why onDestroyView clears it; otherwise a
   * re-created view would get views from the old root.
   */
  public Map<Integer, View> viewCache;

  /**
   * The system re-creates a shown sheet through this after a rotation or a restore. Its listener
   * is gone then, so onCreate closes it.
   */
  public UserNameBottomSheet() {
    this(null, null);
  }

  public UserNameBottomSheet(String calledFrom, UserNameListener userNameInterface) {
    this.calledFrom = calledFrom;
    this.userNameInterface = userNameInterface;
    // NONE mode skips locking, so these lazies must be read from one thread only, here the main
    // thread through lifecycle and click callbacks.
    sharedPrefs = LazyKt.lazy(LazyThreadSafetyMode.NONE, new UserNameSharedPrefsFactory(this, null, null));
    userNameRepository = LazyKt.lazy(LazyThreadSafetyMode.NONE, new UserNameRepositoryFactory(this, null, null));

    // The presenter is created with this view and the repository as its parameters.
    final class PresenterParameters extends Lambda<org.koin.core.parameter.DefinitionParameters> implements Function0<org.koin.core.parameter.DefinitionParameters> {
      PresenterParameters() {
        super(0);
      }

      @Override
      public final org.koin.core.parameter.DefinitionParameters invoke() {
        // The view goes first and the repository second, and Koin hands them to the presenter
        // definition in this order.
        Object[] parameters = new Object[2];
        parameters[0] = UserNameBottomSheet.this;
        // Reading the repository here resolves it, if it isn't already, when the presenter is
        // first requested.
        parameters[1] = UserNameBottomSheet.this.getUserNameRepository();
        return org.koin.core.parameter.DefinitionParametersKt.parametersOf(parameters);
      }
    }
    PresenterParameters presenterParameters = new PresenterParameters();
    // Nothing is resolved yet; the presenter is built on the first getUserNamePresenter call,
    // which is the first valid submit.
    userNamePresenter = LazyKt.lazy(LazyThreadSafetyMode.NONE, new UserNamePresenterFactory(this, null, presenterParameters));
    viewCache = new LinkedHashMap<>();
  }

  private PreferenceStore getSharedPrefs() {
    return (PreferenceStore) sharedPrefs.getValue();
  }

  private UserNamePresenter getUserNamePresenter() {
    return (UserNamePresenter) userNamePresenter.getValue();
  }

  private UserNameRepositoryImpl getUserNameRepository() {
    return (UserNameRepositoryImpl) userNameRepository.getValue();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this a back press or outside tap could close the sheet and the listener would never
    // hear of it.
    setCancelable(false);
    if (userNameInterface == null) {
      dismiss();
      return;
    }
    // The keyboard is shown at once so the name field, focused in onViewCreated, is ready for
    // typing.
    ViewUtils.showKeyboard(requireContext());
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState
  ) {
    // attachToRoot is false because the dialog fragment adds the returned view to its own window.
    return inflater.inflate(R.layout.fragment_bottom_sheet_user_name, container, false);
  }

  @Override
  public void onViewCreated(
      View view,
      Bundle savedInstanceState
  ) {
    super.onViewCreated(view, savedInstanceState);
    ((EditText) findCachedViewById(R.id.etBrideName)).requestFocus();
    ((ImageView) findCachedViewById(R.id.cancel)).setOnClickListener(clickedView -> {
      // Hiding the keyboard before dismiss keeps it from staying open over the screen beneath.
      ViewUtils.hideKeyboard(clickedView);
      dismiss();
    });
    ((Button) findCachedViewById(R.id.btnSubmit)).setOnClickListener(clickedView -> {
      ViewUtils.hideKeyboard(clickedView);
      submitUserName();
    });
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    clearFindViewByIdCache();
  }

  private void submitUserName() {
    // The text is trimmed first, so an input of only spaces, such as "   ", becomes "" and goes to
    // the error branch below.
    String brideName = StringsKt.trim((CharSequence) ((EditText) findCachedViewById(R.id.etBrideName)).getText().toString())
        .toString();
    if (brideName == null || brideName.isEmpty()) {
      ((EditText) findCachedViewById(R.id.etBrideName))
          .setError(requireContext().getString(R.string.ENTER_NAME));
    } else {
      // Both values go as multipart/form-data parts, and the token is read from preferences afresh
      // on each submit.
      RequestBody accessTokenPart =
          RequestBody.create(MediaType.parse("multipart/form-data"), getSharedPrefs().getAccessToken());
      RequestBody namePart = RequestBody.create(
          MediaType.parse("multipart/form-data"), brideName
      );
      // The result arrives later through onUserNameUpdated or showError, and the sheet stays open
      // until then.
      getUserNamePresenter().updateUserName(accessTokenPart, namePart);
    }
  }

  @Override
  public void onUserNameUpdated(UserNameResponse userNameResponse) {
    // The saved name is the one in the response, not the typed text, and the listener is told only
    // after it is stored.
    dismiss();
    getSharedPrefs().setAdminName(userNameResponse.getUserName());
    userNameInterface.onUserNameSet(calledFrom);
  }

  @Override
  public void onUserNameFetched(UserNameResponse userNameResponse) {
  }

  @Override
  public void showError(String message) {
    // getContext is null once the fragment is detached, such as after a dismiss while a request is
    // running, and then the message is dropped.
    if (getContext() != null) {
      ViewUtils.showToast(getContext(), message);
    }
  }

  public void clearFindViewByIdCache() {
    viewCache.clear();
  }

  // Looks a view up under the fragment's root view and caches it by id.
  public View findCachedViewById(int id) {
    Map<Integer, View> viewCache = this.viewCache;
    View view = viewCache.get(id);
    // A miss with no root view, either before onCreateView or after onDestroyView, returns null
    // and caches nothing, so a later call looks again.
    if (view == null) {
      View root = getView();
      if (root != null) {
        view = root.findViewById(id);
        if (view != null) {
          viewCache.put(id, view);
          return view;
        }
      }
      view = null;
    }
    return view;
  }

  /**
   * The host gets the calledFrom value it passed in, so one listener can tell which caller asked
   * for the name.
   */
  public interface UserNameListener {
    void onUserNameSet(String calledFrom);
  }
}
