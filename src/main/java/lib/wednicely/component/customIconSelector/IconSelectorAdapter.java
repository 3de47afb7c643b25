/*
 * Draws a fixed count of icon cells, showing cells up to selectedPosition with the active drawable
 * and the rest with the inactive one. A tap stores the cell's position and reports it to the
 * listener as a 1-based string. Cells are redrawn when setSelectedPosition is called, which
 * rebinds the whole list.
 */
package lib.wednicely.component.customIconSelector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import lib.wednicely.component.R;

public final class IconSelectorAdapter extends RecyclerView.Adapter<IconSelectorAdapter.IconViewHolder> {

    public interface OnIconSelectedListener {
        void onIconSelected(String selectedIcon);
    }

    private final Context context;
    private final int itemCount;
    private final OnIconSelectedListener listener;
    /**
     * -1 means nothing is chosen: every position is at least 0, so all cells bind as inactive.
     */
    private int selectedPosition = -1;

    public IconSelectorAdapter(Context context, int itemCount, OnIconSelectedListener listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.context = context;
        this.itemCount = itemCount;
        this.listener = listener;
    }

    @Override
    public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return new IconViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_image_selector, parent, false));
    }
    @Override
    public void onBindViewHolder(IconViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");

        // Icons up to and including the selected one are shown as active
        if (position <= selectedPosition)
            holder.getIcon().setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_active_man_svg));
        else
            holder.getIcon().setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_inactive_man_svg));

        holder.getIcon().setOnClickListener(view -> {
            // getAdapterPosition is read at tap time, so a cell moved after binding still reports
            // where it now is. Tapping the third cell stores 2 and sends "3".
            selectedPosition = holder.getAdapterPosition();
            listener.onIconSelected(String.valueOf(holder.getAdapterPosition()+1));
        });
    }
    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * With position 4 the rebind makes cells 0 to 4 active, and -1 makes them all inactive.
     */
    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }


    public static final class IconViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;

        public IconViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
            // Construction throws if the inflated layout has no view with id icon.
            ImageView imageView = view.findViewById(R.id.icon);
            Intrinsics.checkNotNullExpressionValue(imageView, "itemView.icon");
            this.icon = imageView;
        }

        public final ImageView getIcon() {
            return icon;
        }
    }
}
