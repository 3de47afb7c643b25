/*
 * Drives a grid of photo slots for showing, uploading and deleting profile photos. The slot count
 * (itemCount) is kept apart from the photo list: slots whose index is below the list size show a
 * photo with a delete button, and the rest show a placeholder. A click on a placeholder or a
 * delete button shows the slot's loader and reports to the PhotoActionListener with that slot's
 * holder. replacePhoto, removePhoto and updateHolderState take such a holder, change the list or
 * the slot's views, and hide its loader.
 */
package lib.wednicely.matrimony.uploadPhoto.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

import lib.wednicely.matrimony.R;
import lib.wednicely.matrimony.uploadPhotoAtRegistration.model.UserPhotosResponse;

public final class PhotoUploadAdapter extends RecyclerView.Adapter<PhotoUploadAdapter.PhotoViewHolder> {
    private final Activity activity;
    /**
     * Number of slots shown. It can exceed the photo count, and the extra slots show placeholders.
     */
    private int itemCount;
    private final PhotoActionListener listener;
    /**
     * The caller's own list, not a copy, so every change here also changes the list passed to the
     * constructor.
     */
    private final ArrayList<UserPhotosResponse> photos;

    public interface PhotoActionListener {
        /**
         * action is "del" from the delete button with the photo's id, or "add" from addPhoto with
         * -4 and a null holder.
         */
        void onPhotoAction(String action, int photoId, PhotoViewHolder holder);

        /**
         * Called from a placeholder click after the loader is shown, with the holder of the tapped
         * slot.
         */
        void onUploadRetry(PhotoViewHolder holder);
    }

    public static final class PhotoViewHolder extends RecyclerView.ViewHolder {
        private final FrameLayout imageLayout;
        private final ImageView uploadedPhoto;
        private final FrameLayout placeholderLayout;
        private final ConstraintLayout deleteLayout;
        private final ProgressBar loader;

        public PhotoViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
            // imageLayout and placeholderLayout are both looked up with R.id.addImageLayout, so
            // they hold the same view, and hiding the placeholder also hides the view that takes
            // upload clicks.
            FrameLayout frameLayout = view.findViewById(R.id.addImageLayout);
            Intrinsics.checkNotNullExpressionValue(frameLayout, "itemView.addImageLayout");
            this.imageLayout = frameLayout;
            ImageView imageView = view.findViewById(R.id.uploadedPhotoImageView);
            Intrinsics.checkNotNullExpressionValue(imageView, "itemView.uploadedPhotoImageView");
            this.uploadedPhoto = imageView;
            FrameLayout frameLayout2 = view.findViewById(R.id.addImageLayout);
            Intrinsics.checkNotNullExpressionValue(frameLayout2, "itemView.addImageLayout");
            this.placeholderLayout = frameLayout2;
            ConstraintLayout constraintLayout = view.findViewById(R.id.deleteLayout);
            Intrinsics.checkNotNullExpressionValue(constraintLayout, "itemView.deleteLayout");
            this.deleteLayout = constraintLayout;
            ProgressBar progressBar = view.findViewById(R.id.loader);
            Intrinsics.checkNotNullExpressionValue(progressBar, "itemView.loader");
            this.loader = progressBar;
        }

        public final FrameLayout getPlaceholderLayout() {
            return this.placeholderLayout;
        }

        public final FrameLayout getImageLayout() {
            return this.imageLayout;
        }

        public final ConstraintLayout getDeleteLayout() {
            return this.deleteLayout;
        }

        public final ImageView getUploadedPhoto() {
            return this.uploadedPhoto;
        }

        public final ProgressBar getLoader() {
            return this.loader;
        }
    }

    public PhotoUploadAdapter(PhotoActionListener listener, ArrayList<UserPhotosResponse> list, int itemCount, Activity activity) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(list, "list");
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.listener = listener;
        this.photos = list;
        this.itemCount = itemCount;
        this.activity = activity;
    }

    private static final void onImageLayoutClick(PhotoViewHolder photoViewHolder, PhotoUploadAdapter photoUploadAdapter, View view) {
        Intrinsics.checkNotNullParameter(photoViewHolder, "$holder");
        Intrinsics.checkNotNullParameter(photoUploadAdapter, "this$0");
        // The loader replaces the placeholder before the listener is asked to upload.
        photoViewHolder.getLoader().setVisibility(View.VISIBLE);
        photoViewHolder.getPlaceholderLayout().setVisibility(View.GONE);
        photoUploadAdapter.listener.onUploadRetry(photoViewHolder);
    }

    private static final void onDeleteClick(PhotoViewHolder photoViewHolder, PhotoUploadAdapter photoUploadAdapter, View view) {
        Intrinsics.checkNotNullParameter(photoViewHolder, "$holder");
        Intrinsics.checkNotNullParameter(photoUploadAdapter, "this$0");
        photoViewHolder.getLoader().setVisibility(View.VISIBLE);
        // The id comes from the photo at the holder's current adapter position, so the list and
        // the slots must stay aligned for the right photo to be deleted.
        photoUploadAdapter.listener.onPhotoAction("del", photoUploadAdapter.photos.get(photoViewHolder.getAdapterPosition()).getId(), photoViewHolder);
    }

    public final void addPhoto(UserPhotosResponse userPhotosResponse) {
        Intrinsics.checkNotNullParameter(userPhotosResponse, "userPhotosResponse");
        this.photos.add(userPhotosResponse);
        // The slot is redrawn as a change rather than an insertion, because the slot count lives
        // in itemCount and does not grow here.
        notifyItemChanged(this.photos.size() - 1);
        // After 300 ms on the main thread, the listener gets an "add" action with no holder.
        new Handler(Looper.getMainLooper()).postDelayed(() -> onPhotoAdded(this), 300L);
    }

    private static final void onPhotoAdded(PhotoUploadAdapter photoUploadAdapter) {
        Intrinsics.checkNotNullParameter(photoUploadAdapter, "this$0");
        photoUploadAdapter.listener.onPhotoAction("add", -4, null);
    }

    public final void addPlaceholderSlots() {
        // Adds two slots when fewer than two empty slots remain and the count is below six. With 4
        // slots and 3 photos, 4 - 3 = 1 < 2, so the count becomes 6; at 6 nothing is added, and
        // from 5 the count becomes 7.
        if (this.itemCount - this.photos.size() < 2 && this.itemCount < 6) {
            this.itemCount += 2;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return this.itemCount;
    }

    public final void removePhoto(PhotoViewHolder photoViewHolder) {
        Intrinsics.checkNotNullParameter(photoViewHolder, "holder");
        // The photo is removed at the holder's position before any notify call, so
        // getAdapterPosition below still returns that same position.
        this.photos.remove(photoViewHolder.getAdapterPosition());
        photoViewHolder.getUploadedPhoto().setVisibility(View.GONE);
        photoViewHolder.getDeleteLayout().setVisibility(View.GONE);
        photoViewHolder.getLoader().setVisibility(View.GONE);
        photoViewHolder.getPlaceholderLayout().setVisibility(View.VISIBLE);
        if (!this.photos.isEmpty()) {
            int adapterPosition = photoViewHolder.getAdapterPosition();
            int size = this.photos.size();
            // Each following slot is reported as moved one place up. With 3 photos and position 0
            // removed, size is 2, so moves 1 to 0 and 2 to 1 are sent and the loop stops at 2.
            // When the list becomes empty, no moves are reported.
            while (adapterPosition < size) {
                int next = adapterPosition + 1;
                notifyItemMoved(next, adapterPosition);
                adapterPosition = next;
            }
        }
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Slots that hold a photo show it with its delete button. Slots past the list are reset to
        // the placeholder, since a recycled holder may still show another slot's photo.
        if (!this.photos.isEmpty() && holder.getAdapterPosition() < this.photos.size()) {
            // Uses the holder's adapter position rather than the position argument, both for the
            // check and for the lookup.
            UserPhotosResponse photo = this.photos.get(holder.getAdapterPosition());
            Intrinsics.checkNotNullExpressionValue(photo, "list[holder.adapterPosition]");
            // thumbnail(0.05F) first shows a copy at 5% of full size while the full image loads.
            Glide.with(this.activity).load(photo.getImage()).thumbnail(0.05F).into(holder.getUploadedPhoto());
            holder.getUploadedPhoto().setVisibility(View.VISIBLE);
            holder.getPlaceholderLayout().setVisibility(View.GONE);
            holder.getLoader().setVisibility(View.GONE);
            holder.getDeleteLayout().setVisibility(View.VISIBLE);
        } else {
            holder.getUploadedPhoto().setVisibility(View.GONE);
            holder.getDeleteLayout().setVisibility(View.GONE);
            holder.getLoader().setVisibility(View.GONE);
            holder.getPlaceholderLayout().setVisibility(View.VISIBLE);
        }
        // Listeners are set again on every bind so that they capture the holder being bound.
        holder.getImageLayout().setOnClickListener(view -> onImageLayoutClick(holder, this, view));
        holder.getDeleteLayout().setOnClickListener(view -> onDeleteClick(holder, this, view));
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_item_upload_photo, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        return new PhotoViewHolder(itemView);
    }

    public final void updateHolderState(PhotoViewHolder photoViewHolder, String type) {
        Intrinsics.checkNotNullParameter(photoViewHolder, "holder");
        Intrinsics.checkNotNullParameter(type, "type");
        photoViewHolder.getLoader().setVisibility(View.GONE);
        // Only "add" brings the placeholder back; any other type just hides the loader.
        if (Intrinsics.areEqual(type, "add")) {
            photoViewHolder.getPlaceholderLayout().setVisibility(View.VISIBLE);
        }
    }

    public final void replacePhoto(UserPhotosResponse userPhotosResponse, PhotoViewHolder photoViewHolder) {
        Intrinsics.checkNotNullParameter(userPhotosResponse, "userPhotosResponse");
        Intrinsics.checkNotNullParameter(photoViewHolder, "holder");
        // Replaces the photo in place at the holder's position and redraws that slot.
        this.photos.set(photoViewHolder.getAdapterPosition(), userPhotosResponse);
        notifyItemChanged(photoViewHolder.getAdapterPosition());
        photoViewHolder.getLoader().setVisibility(View.GONE);
    }

    public final void setItemCount(int count) {
        this.itemCount = count;
        // Redraws every slot, since the new count may add or remove any number of them.
        notifyDataSetChanged();
    }

    public final void setPhotos(ArrayList<UserPhotosResponse> photoList) {
        Intrinsics.checkNotNullParameter(photoList, "userPhotosResponse");
        // The list is emptied without a notify call, and each photo added back then redraws its
        // slot. indexOf returns the first equal entry, so a photo equal to an earlier one redraws
        // that earlier slot.
        this.photos.clear();
        Iterator<UserPhotosResponse> it = photoList.iterator();
        while (it.hasNext()) {
            UserPhotosResponse next = it.next();
            this.photos.add(next);
            notifyItemChanged(this.photos.indexOf(next));
        }
    }
}
