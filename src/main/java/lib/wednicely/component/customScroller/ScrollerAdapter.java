/*
 * Shows the names of RadioButtonItem entries as text rows and forwards row taps to an optional
 * listener. setItems replaces the whole list and rebinds it. The listener is read at tap time, so
 * it may be set before or after the rows are bound.
 */
package lib.wednicely.component.customScroller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import lib.wednicely.component.R;
import lib.wednicely.component.radioButton.RadioButtonItem;

public final class ScrollerAdapter extends RecyclerView.Adapter<ScrollerAdapter.ScrollerViewHolder> {
    public interface OnItemClickListener {
        /**
         * The listener gets the tapped row view, not an index or item.
         */
        void onItemClick(View view);
    }

    public static final class ScrollerViewHolder extends RecyclerView.ViewHolder {
        private final TextView label;

        public ScrollerViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
            // Construction throws if the row layout has no itemTextView.
            TextView textView = view.findViewById(R.id.itemTextView);
            Intrinsics.checkNotNullExpressionValue(textView, "itemView.itemTextView");
            this.label = textView;
        }

        public final TextView getLabel() {
            return this.label;
        }
    }

    /**
     * The adapter owns this list: setItems copies entries in, so later changes to the caller's
     * list don't show until setItems is called again.
     */
    private final ArrayList<RadioButtonItem> items;
    private ScrollerAdapter.OnItemClickListener listener;

    public ScrollerAdapter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        this.items = new ArrayList<>();
    }

    @Override
    public ScrollerAdapter.ScrollerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_scroller, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(parent.context).inf…_scroller, parent, false)");
        return new ScrollerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(ScrollerViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.getLabel().setText(this.items.get(position).getName());
        holder.itemView.setOnClickListener((view) -> {
            onItemClick(this, view);
        });
    }

    /**
     * The adapter is passed in explicitly. With no listener set, taps are dropped.
     */
    private static void onItemClick(ScrollerAdapter adapter, View it) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        ScrollerAdapter.OnItemClickListener onItemClickListener = adapter.listener;
        if (onItemClickListener != null) {
            Intrinsics.checkNotNullExpressionValue(it, "it");
            onItemClickListener.onItemClick(it);
        }

    }

    public final void setOnItemClickListener(ScrollerAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public final void setItems(ArrayList<RadioButtonItem> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        // Clearing before addAll makes this a replace, not an append. An empty list leaves no
        // rows.
        this.items.clear();
        this.items.addAll(data);
        // Every row is rebound because no per-item change is computed.
        this.notifyDataSetChanged();
    }
}
