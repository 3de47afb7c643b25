/*
 * Assigns the review sheet's close icon, submit button, feedback field, progress bar and subtitle
 * by id from the fragment's root view. The fragment's ButterKnife.bind call in onViewCreated
 * reaches this class.
 */
package com.bellavia.shaadicardmaker.ui.master.review.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavia.shaadicardmaker.R;

public class ReviewBottomSheetFragment_ViewBinding implements Unbinder {
  public ReviewBottomSheetFragment_ViewBinding(ReviewBottomSheetFragment target, View source) {
    // Each lookup throws, quoting its field text, if the id is absent or holds another widget
    // type.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    target.etReview = Utils.findRequiredViewAsType(source, R.id.etReview, "field 'etReview'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
