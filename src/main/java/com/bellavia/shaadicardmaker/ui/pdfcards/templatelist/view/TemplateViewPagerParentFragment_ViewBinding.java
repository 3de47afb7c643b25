/*
 * Connects the fragment's view fields to the inflated layout: the constructor looks up each view
 * by id and type and assigns it straight into the fragment's package-visible fields.
 * Utils.findRequiredViewAsType throws when a view is missing or has another type, naming the field
 * in its message, so a layout lacking one of these ids fails as soon as binding runs.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavia.shaadicardmaker.R;
import com.google.android.material.tabs.TabLayout;

public class TemplateViewPagerParentFragment_ViewBinding implements Unbinder {
    /**
     * The source view is the fragment's inflated root, and each id below must exist in that
     * layout.
     */
    public TemplateViewPagerParentFragment_ViewBinding(TemplateViewPagerParentFragment target, View source) {
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.llLanguage = Utils.findRequiredViewAsType(source, R.id.llLanguage, "field 'llLanguage'", LinearLayout.class);
        target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tvLanguage, "field 'tvLanguage'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.wedding_card_tab, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.filterSortLayout = Utils.findRequiredViewAsType(source, R.id.filter_sort_layout, "field 'filterSortLayout'", LinearLayout.class);
        target.showFilterLayout = Utils.findRequiredViewAsType(source, R.id.show_filter_layout, "field 'showFilterLayout'", LinearLayout.class);
        target.showSortLayout = Utils.findRequiredViewAsType(source, R.id.show_sort_layout, "field 'showSortLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Bound views are not released.
    }
}
