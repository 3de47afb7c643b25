/*
 * Fills the eight view fields of an ImagesViewHolder from the inflated card-image item: title and
 * instruction text, the add and preview images, the edit and delete buttons, their enclosing
 * layout and a progress bar. Each lookup goes by layout id and checks the view's class.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.create.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavia.shaadicardmaker.R;

public class ImagesRecyclerViewAdapter$ImagesViewHolder_ViewBinding implements Unbinder {
  public ImagesRecyclerViewAdapter$ImagesViewHolder_ViewBinding(
      ImagesRecyclerViewAdapter.ImagesViewHolder target, View source) {
    target.imageTitle = Utils.findRequiredViewAsType(source, R.id.image_title, "field 'imageTitle'", TextView.class);
    target.addImage = Utils.findRequiredViewAsType(source, R.id.addImage, "field 'addImage'", ImageView.class);
    target.imageUploadInstruction = Utils.findRequiredViewAsType(source, R.id.image_upload_instruction, "field 'imageUploadInstruction'", TextView.class);
    target.editImageButton = Utils.findRequiredViewAsType(source, R.id.edit_image, "field 'editImageButton'", Button.class);
    target.deleteImageButton = Utils.findRequiredViewAsType(source, R.id.delete_image, "field 'deleteImageButton'", Button.class);
    target.showImage = Utils.findRequiredViewAsType(source, R.id.showImage, "field 'showImage'", ImageView.class);
    target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.button_layout, "field 'buttonLayout'", LinearLayout.class);
    // The adapter swaps this progress bar with addImage according to the item's uploading flag.
    target.imageProgressBar = Utils.findRequiredViewAsType(source, R.id.imageProgressBar, "field 'imageProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
  }
}
