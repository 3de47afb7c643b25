/*
 * RecyclerView adapter for multi-select chips: each row shows a RadioButtonItem's name, and
 * tapping it flips the item's checked flag, repaints the row and tells the ChipSelectListener
 * whether the item was added or removed. The adapter works on the caller's list itself, so the
 * flags it toggles are visible to whoever holds that list. Selection state lives only in the
 * items; updateSelection derives the background, text colour and the "add" or "del" action from it
 * each time.
 */
package lib.wednicely.component.chipBottomSheet;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lib.wednicely.component.R;
import lib.wednicely.component.radioButton.RadioButtonItem;
import lib.wednicely.utils.BaseViewHolder;

public final class ChipBottomSheetAdapter extends RecyclerView.Adapter<BaseViewHolder<?>> {
    private final Context context;
    private final ChipSelectListener listener;
    /**
     * Not copied: the caller's list is held and its items are changed in place through setChecked.
     */
    private final ArrayList<RadioButtonItem> list;

    public interface ChipSelectListener {
        void onSelectionChanged(RadioButtonItem radioButtonItem, String action);
    }

    public ChipBottomSheetAdapter(Context context, ArrayList<RadioButtonItem> list, ChipSelectListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    @Override
    public BaseViewHolder<?> onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns 1 for every position, so any other type means the two methods
        // were changed out of step.
        if (viewType != 1) {
            throw new IllegalArgumentException("Invalid view type");
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_option, parent, false);
        return new ChipViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<?> holder, int position) {
        RadioButtonItem radioButtonItem = this.list.get(position);
        if (holder instanceof ChipViewHolder) {
            ((ChipViewHolder) holder).bind(radioButtonItem, ((ChipViewHolder) holder).getAdapterPosition());
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * An inner, non-static class, so bind can reach the adapter's context and updateSelection.
     */
    public final class ChipViewHolder extends BaseViewHolder<RadioButtonItem> {
        public ChipViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Shows the name at 16sp, paints the selection state and
         * installs the toggle click handler.
         */
        public void bind(final RadioButtonItem item, int position) {
            ((TextView) this.itemView.findViewById(R.id.option)).setText(item.getName());
            ((TextView) this.itemView.findViewById(R.id.option)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            // Called during binding too, so the listener receives an add or del for every row that
            // is bound, not only for taps.
            ChipBottomSheetAdapter.this.updateSelection(item, this.itemView);
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    ChipBottomSheetAdapter.ChipViewHolder.onItemClicked(item, ChipBottomSheetAdapter.this, ChipViewHolder.this, clicked);
                }
            });
        }

        // Toggles the item's checked state and refreshes its look.
        private static final void onItemClicked(RadioButtonItem item, ChipBottomSheetAdapter adapter, ChipViewHolder holder, View view) {
            // Example: an unchecked item becomes checked, so updateSelection paints the primary
            // background and reports add; a second tap reverts it and reports del.
            item.setChecked(!item.isChecked());
            adapter.updateSelection(item, holder.itemView);
        }
    }

    /**
     * Reads the item's checked flag, styles the row from it and fires onSelectionChanged with
     * "add" for checked or "del" for unchecked.
     */
    private final void updateSelection(RadioButtonItem radioButtonItem, View view) {
        String action;
        if (radioButtonItem.isChecked()) {
            ((ConstraintLayout) view.findViewById(R.id.rootLayout)).setBackground(ContextCompat.getDrawable(this.context, R.drawable.component_primary_button));
            ((TextView) view.findViewById(R.id.option)).setTextColor(ContextCompat.getColor(this.context, R.color.light_text_regular));
            action = "add";
        } else {
            ((ConstraintLayout) view.findViewById(R.id.rootLayout)).setBackground(ContextCompat.getDrawable(this.context, R.drawable.rectangle_with_bg_stroke_28_radius));
            ((TextView) view.findViewById(R.id.option)).setTextColor(ContextCompat.getColor(this.context, R.color.black_regular));
            action = "del";
        }
        this.listener.onSelectionChanged(radioButtonItem, action);
    }
}
