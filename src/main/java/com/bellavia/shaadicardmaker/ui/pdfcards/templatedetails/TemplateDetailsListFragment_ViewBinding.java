/*
 * Binds each view field of the template details fragment by finding its id in the given root view
 * and casting it to the field's type; the ButterKnife helper fails with an error naming the field
 * if a view is missing or of another type, so the layout must contain every one of them.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.templatedetails;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.barteksc.pdfviewer.PDFView;

import lib.wednicely.utils.R;

public class TemplateDetailsListFragment_ViewBinding implements Unbinder {
    @Override
    public void unbind() {

    }

    /**
     * Each lookup is independent and assigns straight into the fragment's fields, which is why
     * those fields are not private.
     */
    public TemplateDetailsListFragment_ViewBinding(TemplateDetailsListFragment target, View source) {
        // The toolbar id comes from the imported R class, while the other ids are qualified with
        // fully named R classes; every id must still resolve to a view inside this same source
        // layout.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvShare = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.tvShare,
            "field 'tvShare'", TextView.class);
        target.ivShare = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.imageShare,
            "field 'ivShare'", ImageView.class);
        target.ivLanguage = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.imageLanguage,
            "field 'ivLanguage'", ImageView.class);
        target.previous = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.groupPrev,
            "field 'previous'", Group.class);
        target.next = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.groupNext,
            "field 'next'", Group.class);
        target.detailsPdfView = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.pdfView,
            "field 'detailsPdfView'", PDFView.class);
        target.getThisCard = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.getThisCard,
            "field 'getThisCard'", Button.class);
        target.progressBar = Utils.findRequiredViewAsType(source, lib.wednicely.matrimony.R.id.progressBar,
            "field 'progressBar'", ProgressBar.class);
        target.webView = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.webView,
            "field 'webView'", WebView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.viewPager,
            "field 'viewPager'", ViewPager.class);
        target.shimmerFrameLayout = Utils.findRequiredViewAsType(source,
            com.bellavia.shaadicardmaker.R.id.shimmerFrameLayout, "field 'shimmerFrameLayout'",
            ShimmerFrameLayout.class);
    }
}
