/*
 * Shows each connected user as a row with a name and a picture, and reports a tap on a row to
 * ConnectedUserListener with that user's data. The adapter keeps the caller's list by reference,
 * so changes to it appear only after a notify call.
 */
package lib.wednicely.matrimony.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;

import lib.wednicely.matrimony.R;
import lib.wednicely.matrimony.callbacks.ConnectedUserListener;
import lib.wednicely.matrimony.chat.model.GetConnectedUserResponse;

/**
 * Plain (unpaged) list of a few connected users, shown inside the chat screen's empty layout.
 */
public final class ConnectedUserAdapter2 extends RecyclerView.Adapter<ConnectedUserAdapter2.ViewHolder> {
    private final Activity activity;
    private final ConnectedUserListener listener;
    private final ArrayList<GetConnectedUserResponse> list;

    public ConnectedUserAdapter2(Activity activity, ConnectedUserListener listener, ArrayList<GetConnectedUserResponse> list) {
        this.activity = activity;
        this.listener = listener;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_connected_user, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GetConnectedUserResponse item = list.get(position);
        // A missing or empty name still sets empty text, so a recycled row never keeps the
        // previous user's name.
        if (!(item.getName() == null || item.getName().length() == 0)) {
            ((TextView) holder.itemView.findViewById(R.id.userName)).setText(item.getName());
        } else {
            ((TextView) holder.itemView.findViewById(R.id.userName)).setText("");
        }
        if (!(item.getImage() == null || item.getImage().length() == 0)) {
            // The small 5% thumbnail shows first while the full image loads.
            Glide.with(activity).load(item.getImage()).thumbnail(0.05f).into((ShapeableImageView) holder.itemView.findViewById(R.id.userImage));
        } else {
            // Clearing cancels any earlier load on a recycled view, so an earlier user's picture
            // does not remain.
            Glide.with(activity).clear((ShapeableImageView) holder.itemView.findViewById(R.id.userImage));
        }
        // The listener is set on each bind, so a click reports the item at this position rather
        // than one from an earlier bind.
        holder.itemView.findViewById(R.id.connectUserContainer).setOnClickListener(view -> listener.onConnectedUserClick(item));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds no view references; onBindViewHolder finds the views it needs each time.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }
}
