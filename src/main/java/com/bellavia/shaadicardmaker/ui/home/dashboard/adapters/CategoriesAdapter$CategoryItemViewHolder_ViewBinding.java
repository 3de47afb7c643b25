/*
 * Populates a category list row's holder with its layout, image, progress bar and title views.
 * Each view must exist with the stated type or the lookup throws. Nothing is stored, so unbind is
 * empty.
 */
package com.bellavia.shaadicardmaker.ui.home.dashboard.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavia.shaadicardmaker.R;

public class CategoriesAdapter$CategoryItemViewHolder_ViewBinding implements Unbinder {

	public CategoriesAdapter$CategoryItemViewHolder_ViewBinding(CategoriesAdapter.CategoryItemViewHolder target, View source) {
		target.categoryLayout = Utils.findRequiredViewAsType(source, R.id.categoryLayout, "field 'categoryLayout'", ConstraintLayout.class);
		target.categoryImage = Utils.findRequiredViewAsType(source, R.id.categoryImage, "field 'categoryImage'", ImageView.class);
		// Unlike the other three ids, this one comes from the library's R class.
		target.progressBar = Utils.findRequiredViewAsType(source, lib.wednicely.matrimony.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
		target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
	}

	@Override
	public void unbind() {
	}

}
