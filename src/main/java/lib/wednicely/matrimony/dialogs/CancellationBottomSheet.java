/*
 * Shows a bottom sheet of reasons, where the category decides what a tapped reason does. For
 * cancellation it asks the view model to cancel the membership, for either block category it
 * closes and hands the reason to the listener, and for profile deletion it asks the view model to
 * delete the profile. Results of cancellation and deletion arrive through LiveData observed for
 * the view's lifetime; each result dismisses the sheet and shows a snackbar against parentView. A
 * deletion whose result is true also sends the logout string to the listener. The view model is
 * resolved lazily through Koin on first use, and views looked up by id are cached until
 * onDestroyView.
 */
package lib.wednicely.matrimony.dialogs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import lib.wednicely.component.snackbar.SnackbarBuilder;
import lib.wednicely.matrimony.R;
import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponse;
import lib.wednicely.matrimony.actions.MembershipAction;
import lib.wednicely.matrimony.faq.UserProfileViewModel;
import lib.wednicely.matrimony.profile.model.CancelMembershipRequest;
import lib.wednicely.matrimony.profile.model.DeleteProfileReasonRequest;
import lib.wednicely.utils.JsonParser;
import lib.wednicely.utils.resource.Resource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CancellationBottomSheet
  extends BottomSheetDialogFragment
  implements ReasonsAdapter.ReasonListener {

  /**
   * The rows to show; the tapped string is what gets sent or passed on.
   */
  private final ArrayList<String> reasons;
  /**
   * Compared against MembershipAction labels in onReasonSelected; a value that matches none makes
   * every tap do nothing.
   */
  private final String category;
  /**
   * Snackbars are shown against this view rather than the sheet, which is always dismissed before
   * a message is shown.
   */
  private final View parentView;
  private final Context requiredContext;
  private final CancellationBottomSheet.CancellationListener listener;
  /**
   * LazyThreadSafetyMode.NONE skips synchronization, so the first read must not race with another
   * thread.
   */
  private final Lazy viewModel;
  /**
   * Maps a view id to its view, filled by getCachedView and emptied when the view is destroyed.
   */
  public Map<Integer, View> cachedViews;

  /**
   * The system re-creates a shown sheet through this after a rotation or a restore. Its listener is
   * gone then, so onCreate closes it.
   */
  public CancellationBottomSheet() {
    this.reasons = null;
    this.category = null;
    this.parentView = null;
    this.requiredContext = null;
    this.listener = null;
    // viewModel stays null here, so getViewModel would throw on an instance built this way.
    this.viewModel = null;
    this.cachedViews = new LinkedHashMap<>();
  }

  public CancellationBottomSheet(
    @NotNull ArrayList<String> listOfReasons,
    @NotNull String category,
    @NotNull View parentView,
    @NotNull Context requiredContext,
    @NotNull CancellationBottomSheet.CancellationListener listener
  ) {
    super();
    this.reasons = listOfReasons;
    this.category = category;
    this.parentView = parentView;
    this.requiredContext = requiredContext;
    this.listener = listener;
    this.viewModel =
      LazyKt.lazy(
        LazyThreadSafetyMode.NONE,
        new ViewModelInitializer(
          this,
          null,
          DefaultParamsProvider.INSTANCE
        )
      );
    this.cachedViews = new LinkedHashMap<>();
  }

  /**
   * The first call runs ViewModelInitializer; later calls return the same instance.
   */
  private final UserProfileViewModel getViewModel() {
    return (UserProfileViewModel) this.viewModel.getValue();
  }

  /**
   * Needs the fragment's view to exist, since getCachedView returns null before that, which is why
   * it is called from onViewCreated. The 1 passed to LinearLayoutManager is its vertical
   * orientation, and the list is not reversed.
   */
  private final void setupReasonsList() {
    RecyclerView reasonsView = (RecyclerView) this.getCachedView(
      R.id.reasonsList
    );
    reasonsView.setLayoutManager(
      new LinearLayoutManager(this.requireContext(), 1, false)
    );
    reasonsView.setAdapter(
      new ReasonsAdapter(this.reasons, this)
    );
  }

  /**
   * Observing with the view lifecycle owner removes these observers in onDestroyView, so a
   * re-created view does not add duplicates.
   */
  private final void observeViewModel() {
    this.getViewModel()
      .getCancelMembershipResult()
      .observe(this.getViewLifecycleOwner(), resource -> handleCancelResult(this, resource));
    this.getViewModel()
      .getDeleteProfileResult()
      .observe(this.getViewLifecycleOwner(), resource -> handleLogoutResult(this, resource));
  }

  /**
   * Any status other than SUCCESS or ERROR, such as a loading state, is ignored. On error the
   * sheet still closes even when there is no message to show.
   */
  private static final void handleCancelResult(
    CancellationBottomSheet sheet,
    Resource resource
  ) {
    switch (resource.getStatus()) {
      case SUCCESS:
        sheet.dismiss();
        String successMessage =
          sheet.requiredContext.getString(
            R.string.cancel_membership_success_message
          );
        sheet.showSuccessMessage(successMessage);
        break;
      case ERROR:
        sheet.dismiss();
        if (resource.getMessage() != null) sheet.showErrorMessage(
          JsonParser.INSTANCE.extractFirstValue(resource.getMessage())
        );
        break;
      default:
        break;
    }
  }

  /**
   * On success the listener hears about a logout only when data is present and its result is true;
   * otherwise the sheet just closes.
   */
  private static final void handleLogoutResult(
    CancellationBottomSheet sheet,
    Resource resource
  ) {
    switch (resource.getStatus()) {
      case SUCCESS:
        sheet.dismiss();
        if (resource.getData() != null) {
          Object data = resource.getData();
          if ((Boolean) ((CommonResponse) data).getResult()) {
            CancellationBottomSheet.CancellationListener listener = sheet.listener;
            String logout = sheet.requiredContext.getString(R.string.logout);
            listener.onActionConfirmed(logout);
          }
        }
        break;
      case ERROR:
        sheet.dismiss();
        if (resource.getMessage() != null) {
          sheet.showErrorMessage(
            JsonParser.INSTANCE.extractFirstValue(resource.getMessage())
          );
        }
        break;
      default:
        break;
    }
  }

  /**
   * Shows nothing when the error icon cannot be loaded.
   */
  private final void showErrorMessage(String message) {
    Drawable icon = ContextCompat.getDrawable(
      this.requiredContext,
      R.drawable.ic_error_svg
    );
    if (icon != null) {
      SnackbarBuilder builder = new SnackbarBuilder();
      Context context = this.requireContext();
      builder.showError(
        context,
        message,
        icon,
        0,
        -1,
        Gravity.BOTTOM,
        this.parentView,
        null
      );
    }
  }

  private final void showSuccessMessage(String message) {
    Drawable icon = ContextCompat.getDrawable(
      this.requiredContext,
      R.drawable.ic_success_svg
    );
    if (icon != null) {
      SnackbarBuilder builder = new SnackbarBuilder();
      Context context = this.requireContext();
      builder.showSuccess(
        context,
        message,
        icon,
        0,
        0,
        Gravity.BOTTOM,
        this.parentView,
        null
      );
    }
  }

  /**
   * Example: category "cancel_membership" sends a CancelMembershipRequest with the reason,
   * "block_report" or "block_report_received_sent" closes the sheet and passes the reason on, and
   * "delete_profile" sends a DeleteProfileReasonRequest. The cancel and delete paths leave the
   * sheet open until the observed result arrives.
   */
  @Override
  public void onReasonSelected(@NotNull String value) {
    if (
      Objects.equals(
        this.category,
        MembershipAction.CANCEL.getLabel()
        )
    ) {
      this.getViewModel().cancelMembership(new CancelMembershipRequest(value));
    } else if (
      Objects.equals(
        this.category,
        MembershipAction.BLOCK_MATCHES.getLabel()) ||
      Objects.equals(
        this.category,
        MembershipAction.BLOCK_RECEIVED_SENT_CONNECTION.getLabel()
      )
    ) {
      this.dismiss();
      this.listener.onActionConfirmed(value);
    } else if (
      Objects.equals(
        this.category,
        MembershipAction.DELETE_PROFILE.getLabel()
      )
    ) {
      this.getViewModel()
        .deleteProfile(new DeleteProfileReasonRequest(value));
    }
  }

  public void clearCachedViews() {
    this.cachedViews.clear();
  }

  // Finds a view of the fragment's layout by id and caches it
  public View getCachedView(int id) {
    Map<Integer, View> views = this.cachedViews;
    View view = views.get(id);
    if (view == null) {
      View root = this.getView();
      if (root != null) {
        view = root.findViewById(id);
        // An id that is not in the layout is not cached, so a later call searches again.
        if (view == null) return null;

        views.put(id, view);
      } else {
        // Before the view exists, or after it is destroyed, the lookup returns null and caches
        // nothing.
        view = null;
      }
    }

    return view;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Lets a back press or a tap outside close the sheet.
    this.setCancelable(true);
    // Only the theme changes.
    this.setStyle(STYLE_NORMAL, R.style.DialogStyle_transparent);
    if (this.listener == null) {
      this.dismiss();
    }
  }

  @NotNull
  @Override
  public View onCreateView(
    @NotNull LayoutInflater inflater,
    @Nullable ViewGroup container,
    @Nullable Bundle savedInstanceState
  ) {
    return inflater.inflate(
      R.layout.fragment_close_bottom_sheet,
      container,
      false
    );
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The cached views belong to the destroyed layout, so they are dropped to keep later lookups
    // from returning views of a dead hierarchy.
    this.clearCachedViews();
  }

  @Override
  public void onViewCreated(
    @NotNull View view,
    @Nullable Bundle savedInstanceState
  ) {
    super.onViewCreated(view, savedInstanceState);
    // Both steps need the view: getViewLifecycleOwner and getView only become available once the
    // view has been created.
    this.observeViewModel();
    this.setupReasonsList();
  }

  /**
   * Receives either the chosen reason for the block categories or the logout string after a
   * successful deletion.
   */
  public interface CancellationListener {
    public abstract void onActionConfirmed(@NotNull String reason);
  }
}
