/*
 * RecyclerView adapter that shows one text row per RadioButtonItem and reports the tapped row's
 * item to the ItemSelectListener. setItems replaces the whole backing list and refreshes every
 * row; each row is inflated from item_recycler_default and shows the item's name.
 */
package lib.wednicely.component.bottomSheet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lib.wednicely.component.R;
import lib.wednicely.component.radioButton.RadioButtonItem;

public final class BottomSheetAdapter extends RecyclerView.Adapter<BottomSheetAdapter.ItemViewHolder> {
	public   interface ItemSelectListener {
		void onItemSelected(RadioButtonItem item);
	}
	/**
	 * Owned by the adapter: setItems copies elements into it, so later changes to the caller's
	 * list don't reach the rows.
	 */
	private ArrayList<RadioButtonItem> searchedList;
	private final ItemSelectListener listener;
	
	public BottomSheetAdapter(ItemSelectListener listener){
		this.searchedList = new ArrayList<>();
		this.listener = listener;
	}
	
	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater
				.from(parent.getContext())
				.inflate(
						R.layout.item_recycler_default,
						parent,
						false
				);
		return new ItemViewHolder(view);
	}
	
	@Override
	public int getItemCount() {
		return searchedList.size();
	}
	
	@Override
	public void onBindViewHolder(ItemViewHolder holder, int position) {
		holder.getTextView().setText(searchedList.get(holder.getAdapterPosition()).getName());
		// The handler looks the position up again at tap time instead of capturing position, so a
		// row that moved since binding still reports its current item.
		holder.getRootLayout().setOnClickListener(view -> {
			listener.onItemSelected(searchedList.get(holder.getAdapterPosition()));
		});
	}
	
	public static final class ItemViewHolder extends RecyclerView.ViewHolder {
		
		private final TextView textView;
		private final ConstraintLayout rootLayout;
		
		public ItemViewHolder(View itemView) {
			super(itemView);
			this.textView = itemView.findViewById(R.id.itemTextView);
			this.rootLayout = itemView.findViewById(R.id.rootLayout);
		}
		
		public TextView getTextView() {
			return textView;
		}
		public ConstraintLayout getRootLayout() {
			return rootLayout;
		}
		
	}
	
	/**
	 * Clear then addAll keeps the same list instance, and notifyDataSetChanged then redraws every
	 * row.
	 */
	public void setItems(ArrayList<RadioButtonItem> list) {
		searchedList.clear();
		searchedList.addAll(list);
		notifyDataSetChanged();
	}
}
