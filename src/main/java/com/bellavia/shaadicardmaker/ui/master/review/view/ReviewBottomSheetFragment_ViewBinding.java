package com.bellavia.shaadicardmaker.ui.master.review.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.a;

import com.bellavia.shaadicardmaker.R;

public class ReviewBottomSheetFragment_ViewBinding implements Unbinder {
  public ReviewBottomSheetFragment_ViewBinding(ReviewBottomSheetFragment target, View source) {
    target.ivClose = a.c(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    target.btnSubmit = a.c(source, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    target.etReview = a.c(source, R.id.etReview, "field 'etReview'", EditText.class);
    target.progressBar = a.c(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.subtitle = a.c(source, R.id.subtitle, "field 'subtitle'", TextView.class);
  }
}
