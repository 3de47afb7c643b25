/*
 * Shows a paged list of connected users in a RecyclerView. The items arrive as
 * GetConnectedUserResponse values and are compared through the DiffUtil callback passed in. Each
 * holder gets a freshly inflated row. On bind, a real item goes to the holder's bind together with
 * the activity and listener, while a null placeholder from paging goes to bindEmpty. bind fills
 * the name and picture and wires a tap on the row container back to the listener with that item.
 */
package lib.wednicely.matrimony.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;

import kotlin.jvm.internal.Intrinsics;

import lib.wednicely.matrimony.R;
import lib.wednicely.matrimony.callbacks.ConnectedUserListener;
import lib.wednicely.matrimony.chat.model.GetConnectedUserResponse;

public final class ConnectedUserAdapter extends PagingDataAdapter<GetConnectedUserResponse, ConnectedUserAdapter.ConnectedUserViewHolder> {
    private final Activity activity;
    private final ConnectedUserListener listener;

    public ConnectedUserAdapter(Activity activity, ConnectedUserListener listener, DiffUtil.ItemCallback<GetConnectedUserResponse> diffCallback) {

        // Java requires the super call to come first, so the null checks run after the diff
        // callback has already reached the base adapter.
        super(diffCallback);
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(diffCallback, "diffCallback");
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ConnectedUserViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // getItem returns null for placeholders that have not loaded yet, and reading it also lets
        // the paging machinery know which position is in view.
        GetConnectedUserResponse item = getItem(position);
        if (item == null) {
            holder.bindEmpty();
        } else {
            holder.bind(item, this.activity, this.listener);
        }
    }

    @Override
    public ConnectedUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because the RecyclerView attaches the row itself; passing the
        // parent still gives the row its layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_connected_user, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        return new ConnectedUserViewHolder(itemView);
    }

    public static final class ConnectedUserViewHolder extends RecyclerView.ViewHolder {
        public ConnectedUserViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
        }

        public final void bindEmpty() {
        }

        /**
         * The listener and item are captured when the row is bound, so a tap reports whichever
         * item was most recently bound to this holder.
         */
        private static final void onContainerClicked(ConnectedUserListener connectedUserListener, GetConnectedUserResponse getConnectedUserResponse, View view) {
            Intrinsics.checkNotNullParameter(connectedUserListener, "$listener");
            Intrinsics.checkNotNullParameter(getConnectedUserResponse, "$item");
            connectedUserListener.onConnectedUserClick(getConnectedUserResponse);
        }

        public final void bind(GetConnectedUserResponse item, Activity activity, ConnectedUserListener listener) {
            Intrinsics.checkNotNullParameter(item, "item");
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(listener, "listener");
            // A null or empty name clears the TextView; unlike the chat list, it is
            // never hidden.
            if (!(item.getName() == null || item.getName().length() == 0)) {
                ((TextView) this.itemView.findViewById(R.id.userName)).setText(item.getName());
            } else {
                ((TextView) this.itemView.findViewById(R.id.userName)).setText("");
            }
            // Glide is tied to the activity's lifecycle; the 0.05f thumbnail shows a copy at 5% of
            // full size while the full image loads.
            if (!(item.getImage() == null || item.getImage().length() == 0)) {
                Glide.with(activity).load(item.getImage()).thumbnail(0.05f).into((ShapeableImageView) this.itemView.findViewById(R.id.userImage));
            } else {
                // Clearing cancels any pending load from an earlier bind of this recycled row, so
                // another user's picture cannot arrive later; the drawable is then set to null to
                // blank the view.
                Glide.with(activity).clear((ShapeableImageView) this.itemView.findViewById(R.id.userImage));
                ((ShapeableImageView) this.itemView.findViewById(R.id.userImage)).setImageDrawable(null);
            }
            // Setting the listener again on every bind replaces the previous one, so only the
            // current item is reported.
            this.itemView.findViewById(R.id.connectUserContainer).setOnClickListener(view -> onContainerClicked(listener, item, view));
        }
    }
}
