/*
 * Looks up the five views of a function row by layout id and stores each in the matching field of
 * the given FunctionViewHolder, so they are all set when the constructor returns.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.create.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavia.shaadicardmaker.R;
import com.google.android.material.textfield.TextInputEditText;

public class FunctionsRecyclerViewAdapter$FunctionViewHolder_ViewBinding implements Unbinder {
  public FunctionsRecyclerViewAdapter$FunctionViewHolder_ViewBinding(
      FunctionsRecyclerViewAdapter.FunctionViewHolder target, View source) {
    // findRequiredViewAsType throws when the id is not found under source or the view has another
    // class, and the quoted text names the field in that error.
    target.functionName = Utils.findRequiredViewAsType(source, R.id.fun_name, "field 'functionName'", TextInputEditText.class);
    target.funDate = Utils.findRequiredViewAsType(source, R.id.fun_date, "field 'funDate'", TextInputEditText.class);
    target.funTime = Utils.findRequiredViewAsType(source, R.id.fun_time, "field 'funTime'", TextInputEditText.class);
    target.venue = Utils.findRequiredViewAsType(source, R.id.venue, "field 'venue'", TextInputEditText.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
