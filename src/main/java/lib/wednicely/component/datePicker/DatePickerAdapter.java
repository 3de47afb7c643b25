/*
 * Shows a single-choice list of DatePickerModel names, coloring the chosen one with error_color
 * and the rest with black_regular. selectedPosition is the single source of the choice: binding
 * rewrites each model's checked flag from it, and while it is -1 a non-null initialValue
 * preselects the item whose name matches. A tap records the new position, rebinds every row and
 * sends the constructor's tag with the chosen name to the listener, so one listener can tell
 * several pickers apart.
 */
package lib.wednicely.component.datePicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import lib.wednicely.component.R;

public final class DatePickerAdapter extends RecyclerView.Adapter<DatePickerAdapter.DateViewHolder> {
    public interface OnDateSelectedListener {
        void onDateSelected(String tag, String selectedValue);
    }

    public static final class DateViewHolder extends RecyclerView.ViewHolder {
        private final TextView dateText;
        private final ConstraintLayout rootLayout;

        public DateViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
            // Construction throws if the row layout lacks dateItem or rootLayout.
            TextView textView = view.findViewById(R.id.dateItem);
            Intrinsics.checkNotNullExpressionValue(textView, "itemView.dateItem");
            this.dateText = textView;
            ConstraintLayout constraintLayout = view.findViewById(R.id.rootLayout);
            Intrinsics.checkNotNullExpressionValue(constraintLayout, "itemView.rootLayout");
            this.rootLayout = constraintLayout;
        }

        public final TextView getDateText() {
            return this.dateText;
        }

        public final ConstraintLayout getRootLayout() {
            return this.rootLayout;
        }
    }

    /**
     * The list is held by reference, not copied, and the adapter writes checked flags into these
     * models.
     */
    private final ArrayList<DatePickerModel> items;
    private final Context context;
    private final String tag;
    private final String initialValue;
    private final DatePickerAdapter.OnDateSelectedListener listener;
    /**
     * Name of the last tapped item, set in onItemClick.
     */
    private String selectedValue;
    /**
     * -1 means no choice yet, which is also the condition that lets initialValue match during
     * binding.
     */
    private int selectedPosition = -1;

    public DatePickerAdapter(String tag, ArrayList<DatePickerModel> list, Context context, String initialValue, DatePickerAdapter.OnDateSelectedListener listener) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(list, "list");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listener, "listener");

        this.tag = tag;
        this.items = list;
        this.context = context;
        this.initialValue = initialValue;
        this.listener = listener;
    }

    @Override
    public DatePickerAdapter.DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_date, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "itemView");
        return new DateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DatePickerAdapter.DateViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");

        // Position at bind time. It indexes the model and is captured by the click handler below.
        int pos = holder.getAdapterPosition();
        // Preselect the item matching the initial value until the user picks one
        if (this.initialValue != null && this.selectedPosition == -1) {
            System.out.println("value--selecteRadioButton--" + this.initialValue);
            // The match is exact string equality, so an initialValue of "5" does not match an item
            // named "05".
            if (Intrinsics.areEqual(items.get(pos).getName(), initialValue)) {
                items.get(pos).setChecked(true);
                holder.getDateText().setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.light_text_regular));
                selectedPosition = pos;
            }
        }
        holder.getDateText().setText(items.get(pos).getName());
        // Setting checked from selectedPosition on each bind clears stale flags, so after a rebind
        // only one model stays checked.
        items.get(pos).setChecked(selectedPosition == pos);
        if (items.get(pos).isChecked())
            holder.getDateText().setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.error_color));
        else
            holder.getDateText().setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.black_regular));

        holder.getRootLayout().setOnClickListener((it) -> {
            onItemClick(this, pos, holder, it);
        });
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    private static void onItemClick(DatePickerAdapter adapter, int position, DatePickerAdapter.DateViewHolder holder, View it) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(holder, "$holder");
        // The old item's flag is left set here. notifyDataSetChanged rebinds all rows, and the
        // bind step clears it.
        adapter.items.get(position).setChecked(true);
        // Once this is not -1, initialValue no longer applies on later binds.
        adapter.selectedPosition = holder.getAdapterPosition();
        adapter.notifyDataSetChanged();
        String value = adapter.items.get(position).getName();
        adapter.selectedValue = value;
        adapter.listener.onDateSelected(adapter.tag, value);
    }
}
