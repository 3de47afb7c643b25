/*
 * Displays guests in a RecyclerView. Each row shows a guest's name, special message and three
 * event fields, and shows either the sent or the not-sent icon. Taps on the row and on either icon
 * are passed to the owning GuestListFragment. setGuests adopts a list, addGuests appends to it and
 * updateGuest swaps one entry by id, and none of them call a notify method. The fragment and
 * inflater are only set when the context is non-null, and onCreateViewHolder and every click
 * handler rely on them.
 */
package com.bellavia.shaadicardmaker.ui.guests.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.images.GlideImageLoader;
import com.bellavia.shaadicardmaker.ui.guestlist.model.Guest;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class GuestRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private LayoutInflater inflater;
    private List<Guest> guests;
    /**
     * Receives every tap from the rows and icons; it stays null if the constructor got a null
     * context.
     */
    private GuestListFragment fragment;

    public GuestRecyclerViewAdapter(Context context, GuestListFragment fragment) {
        this.context = context;
        this.guests = new ArrayList<>();
        if (context != null) {
            this.fragment = fragment;
            inflater = LayoutInflater.from(context);
            new GlideImageLoader(this.context);
        }
    }

    @Override
    public int getItemCount() {
        return guests.size();
    }

    /**
     * Appends to whichever list is current; after setGuests that is the caller's own list object,
     * so the caller's list grows too.
     */
    public void addGuests(List<Guest> guests) {
        this.guests.addAll(guests);
    }

    @NonNull
    @Override
    public GuestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so that the row's layout params are resolved.
        View view = inflater.inflate(R.layout.item_guest_layout, parent, false);
        return new GuestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates GuestViewHolder and there is
        // a single view type.
        GuestViewHolder guestViewHolder = (GuestViewHolder) holder;
        Guest guest = guests.get(position);
        ImageView hiddenIcon;
        // Views are recycled, so both icons are reset on every bind.
        if (guest.isSent()) {
            guestViewHolder.ivSentImage.setVisibility(View.VISIBLE);
            hiddenIcon = guestViewHolder.ivNotSentImage;
        } else {
            guestViewHolder.ivNotSentImage.setVisibility(View.VISIBLE);
            hiddenIcon = guestViewHolder.ivSentImage;
        }
        hiddenIcon.setVisibility(View.GONE);
        guestViewHolder.tvName.setText(guest.getName());
        guestViewHolder.tvSpecialMessage.setText(guest.getSpecialMessage());
        guestViewHolder.tvHaldi.setText(guest.getHaldi());
        guestViewHolder.tvReception.setText(guest.getReception());
        guestViewHolder.tvWalmia.setText(guest.getWalmia());

        // The lambdas capture this bind's guest, and the listeners are replaced on every bind, so
        // a recycled row never acts for an earlier guest.
        guestViewHolder.itemView.setOnClickListener(v -> fragment.openPurchasedCard(guest.getId(), guest.getCard()));
        // The position is read when the tap happens rather than captured at bind time, so it still
        // points to the right row after items have shifted. It can be -1, and updateGuest then
        // falls back to searching by id.
        guestViewHolder.ivNotSentImage.setOnClickListener(v -> fragment
                .confirmInviteSent(holder.getAdapterPosition(), guest.getId()));

        guestViewHolder.ivSentImage.setOnClickListener(v -> fragment.
                showError(String.format("You have sent to %s", guest.getName())));
    }

    /**
     * Replaces the entry with the same id only and does not notify. The position is used when it
     * still holds that guest; otherwise the list is searched, and nothing changes if none matches.
     */
    public void updateGuest(Guest guest, int adapterPosition) {
        if (adapterPosition >= 0 && adapterPosition < guests.size()
                && Objects.equals(guests.get(adapterPosition).getId(), guest.getId())) {
            guests.set(adapterPosition, guest);
            return;
        }
        // Only the first entry whose id matches is replaced. Objects.equals also treats two null
        // ids as a match.
        for (int i = 0; i < guests.size(); i++) {
            if (Objects.equals(guests.get(i).getId(), guest.getId())) {
                guests.set(i, guest);
                return;
            }
        }
    }

    /**
     * Row holder whose public views ButterKnife fills from item_guest_layout when the holder is
     * built; onBindViewHolder writes to these fields directly.
     */
    public final class GuestViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvName)
        public TextView tvName;

        @BindView(R.id.tvSpecialMessage)
        public TextView tvSpecialMessage;

        @BindView(R.id.tvHaldi)
        public TextView tvHaldi;

        @BindView(R.id.tvReception)
        public TextView tvReception;

        @BindView(R.id.tvWalmia)
        public TextView tvWalmia;

        @BindView(R.id.ivSentImage)
        public ImageView ivSentImage;

        @BindView(R.id.ivNotSentImage)
        public ImageView ivNotSentImage;

        public GuestViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Keeps the given reference without copying it, so later changes made through this adapter or
     * by the caller are shared.
     */
    public void setGuests(List<Guest> guestList) {
        this.guests = guestList;
    }
}
