package lib.wednicely.matrimony.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;

import kotlin.jvm.internal.Intrinsics;

import lib.wednicely.matrimony.R;
import lib.wednicely.matrimony.callbacks.ConnectedUserListener;
import lib.wednicely.matrimony.chat.model.GetChatUserResponse;
import lib.wednicely.matrimony.chat.model.GetConnectedUserResponse;

/**
 * Paged chat list. Null placeholders get bindEmpty, and tapping a row reports it to the listener
 * as a GetConnectedUserResponse.
 */
public final class ChatUserAdapter extends PagingDataAdapter<GetChatUserResponse, ChatUserAdapter.ChatUserViewHolder> {
    private final Activity activity;
    private final ConnectedUserListener listener;

    public ChatUserAdapter(Activity activity, ConnectedUserListener listener, DiffUtil.ItemCallback<GetChatUserResponse> diffCallback) {

        super(diffCallback);
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(diffCallback, "diffCallback");
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ChatUserViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // getItem can return null for a position that is not loaded yet. Calling it also tells
        // paging which position was accessed, which can trigger nearby loads.
        GetChatUserResponse item = getItem(position);
        if (item == null) {
            holder.bindEmpty();
        } else {
            holder.bind(item, this.activity, this.listener);
        }
    }

    @Override
    public ChatUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself; parent still
        // supplies the layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_chat_user, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        return new ChatUserViewHolder(itemView);
    }

    public static final class ChatUserViewHolder extends RecyclerView.ViewHolder {
        public ChatUserViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
        }

        /**
         * Placeholder rows are left exactly as they are.
         */
        public final void bindEmpty() {
        }

        /**
         * Click handler for chatContainer. bind installs a new listener each time, so a recycled
         * row always reports the item it currently shows.
         */
        private static final void onContainerClicked(ConnectedUserListener connectedUserListener, GetChatUserResponse getChatUserResponse, View view) {
            Intrinsics.checkNotNullParameter(connectedUserListener, "$listener");
            Intrinsics.checkNotNullParameter(getChatUserResponse, "$item");
            // Only id, name, image, acceptedByMe and iAmVerified are carried over; fields such as
            // the last message, date and unseen count are not passed on.
            connectedUserListener.onConnectedUserClick(new GetConnectedUserResponse(getChatUserResponse.getId(), getChatUserResponse.getName(), getChatUserResponse.getImage(), getChatUserResponse.getAcceptedByMe(), getChatUserResponse.getIAmVerified()));
        }

        public final void bind(GetChatUserResponse item, Activity activity, ConnectedUserListener listener) {
            Intrinsics.checkNotNullParameter(item, "item");
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(listener, "listener");
            // A null or empty URL skips loading. thumbnail(0.05f) shows a preview at 5% size while
            // the full image loads.
            if (!(item.getImage() == null || item.getImage().length() == 0)) {
                Glide.with(activity).load(item.getImage()).thumbnail(0.05f).into((ShapeableImageView) this.itemView.findViewById(R.id.userImage));
            } else {
                Glide.with(activity).clear((ShapeableImageView) this.itemView.findViewById(R.id.userImage));
            }
            // Each text field is set and shown when non-empty. Otherwise it is set to GONE so
            // it takes no space in the row.
            if (!(item.getName() == null || item.getName().length() == 0)) {
                this.itemView.findViewById(R.id.nameTextView).setVisibility(View.VISIBLE);
                ((TextView) this.itemView.findViewById(R.id.nameTextView)).setText(item.getName());
            } else {
                TextView nameTextView = this.itemView.findViewById(R.id.nameTextView);
                Intrinsics.checkNotNullExpressionValue(nameTextView, "itemView.nameTextView");
                nameTextView.setVisibility(View.GONE);
            }
            if (!(item.getLastMessage() == null || item.getLastMessage().length() == 0)) {
                this.itemView.findViewById(R.id.newMessageTextView).setVisibility(View.VISIBLE);
                ((TextView) this.itemView.findViewById(R.id.newMessageTextView)).setText(item.getLastMessage());
            } else {
                TextView newMessageTextView = this.itemView.findViewById(R.id.newMessageTextView);
                Intrinsics.checkNotNullExpressionValue(newMessageTextView, "itemView.newMessageTextView");
                newMessageTextView.setVisibility(View.GONE);
            }
            if (!(item.getDate() == null || item.getDate().length() == 0)) {
                this.itemView.findViewById(R.id.dateTextView).setVisibility(View.VISIBLE);
                ((TextView) this.itemView.findViewById(R.id.dateTextView)).setText(item.getDate());
            } else {
                TextView dateTextView = this.itemView.findViewById(R.id.dateTextView);
                Intrinsics.checkNotNullExpressionValue(dateTextView, "itemView.dateTextView");
                dateTextView.setVisibility(View.GONE);
            }
            // Any non-zero count, including a negative one, shows the badge and its bgView
            // background together. With no unseen messages both become INVISIBLE, not GONE, so the
            // row layout keeps its shape.
            if (item.getUnSeenCount() != 0) {
                Log.d("ChatUserAdapter", Intrinsics.stringPlus("unSeenCount: ", Integer.valueOf(item.getUnSeenCount())));
                this.itemView.findViewById(R.id.newMessageCount).setVisibility(View.VISIBLE);
                this.itemView.findViewById(R.id.bgView).setVisibility(View.VISIBLE);
                ((TextView) this.itemView.findViewById(R.id.newMessageCount)).setText(String.valueOf(item.getUnSeenCount()));
                ((TextView) this.itemView.findViewById(R.id.newMessageTextView)).setTextColor(ContextCompat.getColor(activity, R.color.black_regular));
            } else {
                Log.d("ChatUserAdapter", "bind: ");
                this.itemView.findViewById(R.id.newMessageCount).setVisibility(View.INVISIBLE);
                this.itemView.findViewById(R.id.bgView).setVisibility(View.INVISIBLE);
            }
            this.itemView.findViewById(R.id.chatContainer).setOnClickListener(view -> onContainerClicked(listener, item, view));
        }
    }
}
