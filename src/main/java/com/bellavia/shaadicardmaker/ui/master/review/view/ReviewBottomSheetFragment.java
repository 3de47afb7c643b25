/*
 * Bottom sheet that collects written feedback and submits it through a review presenter.
 * onCreateView forces the sheet to open fully expanded. onViewCreated binds the views, creates the
 * preference store, picks the subtitle and wires the close and submit buttons. A reported success
 * records that a review was given and dismisses the sheet, and every dismissal stores the current
 * day of the month as the last delay date. Messages and the busy flag come back through the
 * ReviewView callbacks.
 */
package com.bellavia.shaadicardmaker.ui.master.review.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.span.ViewUtils;
import com.bellavia.shaadicardmaker.ui.review.presenter.ReviewPresenter;
import com.bellavia.shaadicardmaker.ui.review.presenter.ReviewPresenterImpl;
import com.bellavia.shaadicardmaker.ui.idea.review.remote.ReviewRemoteImpl;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Calendar;

public class ReviewBottomSheetFragment extends BottomSheetDialogFragment implements ReviewView {

    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.etReview)
    EditText etReview;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.subtitle)
    TextView subtitle;
    private Context context;
    private ReviewPresenter presenter;
    /**
     * Created in onViewCreated; the submit, success and dismiss paths all read it.
     */
    private PreferenceStore reviewStore;

    public static ReviewBottomSheetFragment newInstance() {
        ReviewBottomSheetFragment fragment = new ReviewBottomSheetFragment();
        // An empty bundle is attached so that getArguments in onCreate returns a bundle.
        fragment.setArguments(new Bundle());
        return fragment;
    }



    @Override
    public void onReviewSubmitted() {
        reviewStore.setReviewSubmitted(true);
        dismiss();
    }

    @Override
    public void onTextChanged(String msg) {
        ViewUtils.showToast(context, msg);
    }

    @Override
    public void onFlagChanged(boolean flagState) {
        progressBar.setVisibility(flagState ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_bottomsheet_review, container, false);

        /* Expand this layout to Full Height. */
        requireDialog()
                .setOnShowListener(dialogInterface -> {
                    // The listener receives the fragment's own dialog, which
                    // BottomSheetDialogFragment creates as a BottomSheetDialog, so the cast holds.
                    BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                    FrameLayout bottomSheet = d
                            .findViewById(R.id.design_bottom_sheet);
                    // Expanding on show opens the sheet at full height instead of its partly
                    // collapsed default.
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                });

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        Log.d("ReviewBottomSheetFragme", "onDismiss: ");
        /* Update the last review delay date */
        final Calendar calendar = Calendar.getInstance();
        // Only the day of the month is stored, as text: the 7th becomes "7", with no month or
        // year.
        final String currentDate = "" + calendar.get(Calendar.DAY_OF_MONTH);
        reviewStore.setReviewDelayDate(currentDate);

        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        ButterKnife.bind(this, root);

        context = getContext();

        reviewStore = new PreferenceStore(context);

        /* Check if the details of user (email, phone) are already saved.*/
        boolean userDetailsSaved = !reviewStore.getMobile().isEmpty() || !reviewStore.getEmail().isEmpty();

        // When neither a mobile number nor an email is stored, the subtitle changes to a different
        // message, and the same flag goes to the presenter on submit.
        if (!userDetailsSaved) {
            subtitle.setText(R.string.msg_review_before_draft);
        }

        /* Initialize the presenter. */
        presenter = new ReviewPresenterImpl(this, new ReviewRemoteImpl());

        /* Close the bottom sheet when the close icon is tapped. */
        ivClose.setOnClickListener(v -> dismiss());

        /* Handles the Click on Submit button. */
        btnSubmit.setOnClickListener(view -> {
            String feedback = etReview.getText().toString();

            // Empty input shows an error on the field and sends nothing; input of only spaces
            // still counts as non-empty.
            if (feedback.isEmpty()) {

                etReview.setError(getString(R.string.feedback_msg));
                return;
            }

            // The token is read from preferences at the moment of the tap.
            presenter.submitReview(reviewStore.getAccessToken(), feedback, userDetailsSaved);
        });

    }
}
