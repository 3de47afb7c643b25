/*
 * Shows the card's image slots from a list of CardImage items and keeps each row's look in step
 * with that item's flags and URL. The fragment is asked for image permissions when a row's add or
 * edit control is tapped, and its updateImage is called on delete. While an upload runs,
 * setImageLoading sets the flags that bind reads, and updateImage stores the returned URL and id.
 * Neither method redraws rows, so their changes show at the next bind.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.create.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.images.ImageLoader;
import com.bellavia.shaadicardmaker.images.GlideImageLoader;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.UploadImageResponse;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.CardImage;
import com.bellavia.shaadicardmaker.ui.pdfcards.create.view.CreateFragment;

import java.util.ArrayList;
import java.util.List;

public class ImagesRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  CreateFragment fragment;
  LayoutInflater inflater;
  private ImageLoader imageLoader;
  /**
   * Shared by reference with callers of setImages and getImages.
   */
  private List<CardImage> images = new ArrayList<>();

  public ImagesRecyclerViewAdapter(Context context, CreateFragment fragment) {
    if (context != null) {
      this.fragment = fragment;
      inflater = LayoutInflater.from(context);
      imageLoader = new GlideImageLoader(context);
    }
  }


  @Override
  public int getItemCount() {
    return images.size();
  }

  /**
   * Returns the item's card image id, or an empty string when it has none; a position outside the
   * list throws.
   */
  public String getImagePath(int position) {
    if (images.get(position).getCardImageId() != null) {
      return images.get(position).getCardImageId();
    } else return "";
  }

  public List<CardImage> getImages() {
    return images;
  }

  @NonNull @Override
  public ImagesRecyclerViewAdapter.ImagesViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
      int viewType) {
    View view = inflater.inflate(R.layout.item_vp_card_image, parent, false);
    return new ImagesViewHolder(view);
  }

  public void setImages(List<CardImage> images) {
    this.images = images;
  }

  /**
   * isUrl false clears both flags. isUrl true marks the item as uploading, and also as reuploading
   * only when it already has a URL; bind then skips the image block, so a slot that shows an image
   * keeps it during the upload.
   */
  public void setImageLoading(boolean isUrl, int index) {
    CardImage imageItem = images.get(index);
    if (imageItem != null) {
      if (!isUrl) {
        imageItem.setUploading(false);
        imageItem.setReuploading(false);
      } else {
        imageItem.setUploading(true);
        if (imageItem.getImageUrl() != null && !imageItem.getImageUrl().isEmpty()) {
          imageItem.setReuploading(true);
        }
      }
    }
  }

  @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder,
      int position) {
    ImagesViewHolder holder = (ImagesViewHolder) viewHolder;
    Log.d("img_list_size:", "" + position + "----" + images.size());
    Log.d("img_item:", "" + position + "----" + images.get(position));

    CardImage imageItem = images.get(position);
    if (imageItem.getTitle() != null && !imageItem.getTitle().isEmpty()) {
      holder.imageTitle.setText(imageItem.getTitle());
      holder.imageTitle.setVisibility(View.VISIBLE);
    } else {
      holder.imageTitle.setVisibility(View.GONE);
    }
    // if uploading going on
    if (imageItem.isUploading()) {
      holder.imageProgressBar.setVisibility(View.VISIBLE);
      holder.addImage.setVisibility(View.GONE);
    } else {
      holder.imageProgressBar.setVisibility(View.GONE);
      holder.addImage.setVisibility(View.VISIBLE);
    }

    // While reuploading, the preview is left as it was and only the instruction is hidden, so
    // whatever the preview showed stays until the upload ends.
    if (!imageItem.isReuploading()) {
      if (imageItem == null
          || imageItem.getImageUrl() == null
          || imageItem.getImageUrl().isEmpty()) {
        holder.showImage.setVisibility(View.GONE);
        holder.showImage.setBackground(null);
        holder.imageUploadInstruction.setVisibility(View.VISIBLE);
        holder.imageUploadInstruction.setText(imageItem.getInstruction());
      } else {
        holder.addImage.setVisibility(View.GONE);
        holder.showImage.setVisibility(View.VISIBLE);
        holder.buttonLayout.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams layoutParams = holder.addImage.getLayoutParams();
        holder.addImage.setLayoutParams(layoutParams);

        imageLoader.loadImage(imageItem.getImageUrl(), holder.showImage);

        holder.imageUploadInstruction.setVisibility(View.GONE);
      }
    } else {
      holder.imageUploadInstruction.setVisibility(View.GONE);
    }

    // The add and edit controls both call requestImagePermissions with this item and its bound
    // position.
    holder.addImage.setOnClickListener(v -> fragment.requestImagePermissions(imageItem, position));

    // This overrides the visibility set above: an id of "-1" with no image name hides the edit and
    // delete buttons.
    if (imageItem.getCardImageId().equals("-1") && TextUtils.isEmpty(imageItem.getImageName())) {
      holder.buttonLayout.setVisibility(View.GONE);
    } else {
      holder.buttonLayout.setVisibility(View.VISIBLE);
    }

    holder.editImageButton.setOnClickListener(v -> fragment.requestImagePermissions(imageItem, position));
    holder.deleteImageButton.setOnClickListener(
        v -> fragment.updateImage(imageItem, position));
  }

  /**
   * Clears the uploading flags, then copies the response's URL and id into the item in place. set
   * and setImages put back the same objects, so no row is redrawn here.
   */
  public void updateImage(UploadImageResponse function2Item, int position) {
    CardImage imageItem = images.get(position);
    setImageLoading(false, position);
    imageItem.setImageUrl(function2Item.getImageUrl());
    imageItem.setCardImageId(function2Item.getCardImageId());

    images.set(position, imageItem);
    setImages(images);
  }

  class ImagesViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.image_title) TextView imageTitle;
    @BindView(R.id.addImage) ImageView addImage;
    @BindView(R.id.image_upload_instruction) TextView imageUploadInstruction;
    @BindView(R.id.edit_image) Button editImageButton;
    @BindView(R.id.delete_image) Button deleteImageButton;
    @BindView(R.id.showImage) ImageView showImage;
    @BindView(R.id.button_layout) LinearLayout buttonLayout;
    @BindView(R.id.imageProgressBar) ProgressBar imageProgressBar;

    public ImagesViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
