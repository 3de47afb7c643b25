/*
 * Shows master categories in a RecyclerView, one row per item, each with a title, an image and a
 * click area. The adapter starts with an empty list, so the view shows nothing until setItems
 * supplies data. Rows are inflated in onCreateViewHolder, bound with ButterKnife in the holder,
 * and filled in onBindViewHolder. Images go through a Glide-backed loader, and a tap reports the
 * category id to the listener.
 */
package com.bellavia.shaadicardmaker.ui.home.dashboard.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.images.ImageLoader;
import com.bellavia.shaadicardmaker.images.GlideImageLoader;
import com.bellavia.shaadicardmaker.ui.category.master.model.MasterCategory;

import java.util.ArrayList;
import java.util.List;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.CategoryItemViewHolder> {

	/**
	 * Starts empty so getItemCount returns 0 before setItems is called.
	 */
	private List<MasterCategory> items = new ArrayList<>();
	private CategoryClickListener clickListener;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public CategoriesAdapter(Context context, CategoryClickListener clickListener) {
		this.clickListener = clickListener;
		inflater = LayoutInflater.from(context);
		imageLoader = new GlideImageLoader(context);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(CategoryItemViewHolder holder, int position) {
		MasterCategory categoryItem = items.get(position);
		holder.title.setText(categoryItem.getName());

		// The holder's progress bar is handed to the loader along with the target image view.
		imageLoader.loadImage(categoryItem.getImage(), holder.categoryImage, holder.progressBar);

		// The lambda captures this position's category, so each tap reports the id of the item the
		// row was last bound to.
		holder.categoryLayout.setOnClickListener(view -> clickListener.onCategoryClick(categoryItem.getId()));
	}

	@Override
	public CategoryItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing false leaves attaching the row to the RecyclerView, which adds it itself.
		View view = inflater.inflate(R.layout.top_categories_list_item, parent, false);
		return new CategoryItemViewHolder(view);
	}

	/**
	 * Keeps the given list itself rather than a copy. A null list makes getItemCount throw.
	 */
	public void setItems(List<MasterCategory> items) {
		this.items = items;
	}

	public class CategoryItemViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.categoryLayout)
		ConstraintLayout categoryLayout;

		@BindView(R.id.categoryImage)
		ImageView categoryImage;

		@BindView(lib.wednicely.matrimony.R.id.progressBar)
		ProgressBar progressBar;

		@BindView(R.id.title)
		TextView title;

		public CategoryItemViewHolder(View itemView) {
			super(itemView);
			// Fills the @BindView fields, so they are set before onBindViewHolder reads them.
			ButterKnife.bind(this, itemView);
		}
	}

	public interface CategoryClickListener {

		void onCategoryClick(int categoryId);

	}
}
