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

    public SharedTemplateDetailsFragment_ViewBinding(SharedTemplateDetailsFragment target, View source) {
        // Fields are filled in declaration order; each name string matches its field in
        // SharedTemplateDetailsFragment.
        target.toolbar = butterknife.b.a.c(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvShare = butterknife.b.a.c(source, com.bellavia.shaadicardmaker.R.id.tvShare, "field 'tvShare'", TextView.class);
        target.getThisCard = butterknife.b.a.c(source, com.bellavia.shaadicardmaker.R.id.getThisCard, "field 'getThisCard'", Button.class);
        target.progressBar = butterknife.b.a.c(source, lib.wednicely.matrimony.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.webView = butterknife.b.a.c(source, com.bellavia.shaadicardmaker.R.id.webView, "field 'webView'", WebView.class);
        target.detailsPdfView = butterknife.b.a.c(source, com.bellavia.shaadicardmaker.R.id.pdfView, "field 'detailsPdfView'", PDFView.class);
        target.shimmerFrameLayout = butterknife.b.a.c(source, com.bellavia.shaadicardmaker.R.id.shimmer_view_container, "field 'shimmerFrameLayout'", ShimmerFrameLayout.class);
    }
}
