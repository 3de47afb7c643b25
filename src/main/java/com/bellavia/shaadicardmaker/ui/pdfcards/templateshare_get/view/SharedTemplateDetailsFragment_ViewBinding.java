/*
 * Binds the layout views to the fragment's package-visible fields by id, in the way ButterKnife
 * does. The constructor looks up each required view in the source view. ButterKnife's
 * findRequiredViewAsType throws if a view is missing or has the wrong type, so the layout must
 * contain all seven views. unbind clears the fragment's fields so the views can be released.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.templateshare_get.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.barteksc.pdfviewer.PDFView;

import lib.wednicely.utils.R;

public class SharedTemplateDetailsFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind. unbind uses this to detect that it has already run.
     */
    private SharedTemplateDetailsFragment target;

    public SharedTemplateDetailsFragment_ViewBinding(SharedTemplateDetailsFragment target, View source) {
        this.target = target;
        target.toolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvShare = butterknife.internal.Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.tvShare, "field 'tvShare'", TextView.class);
        target.getThisCard = butterknife.internal.Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.getThisCard, "field 'getThisCard'", Button.class);
        target.progressBar = butterknife.internal.Utils.findRequiredViewAsType(source, lib.wednicely.matrimony.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.webView = butterknife.internal.Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.webView, "field 'webView'", WebView.class);
        target.detailsPdfView = butterknife.internal.Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.pdfView, "field 'detailsPdfView'", PDFView.class);
        target.shimmerFrameLayout = butterknife.internal.Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.shimmer_view_container, "field 'shimmerFrameLayout'", ShimmerFrameLayout.class);
    }

    @Override
    public void unbind() {
        SharedTemplateDetailsFragment target = this.target;
        // A second unbind call returns here without touching the fragment again.
        if (target == null) {
            return;
        }
        this.target = null;
        target.toolbar = null;
        target.tvShare = null;
        target.getThisCard = null;
        target.progressBar = null;
        target.webView = null;
        target.detailsPdfView = null;
        target.shimmerFrameLayout = null;
    }
}
