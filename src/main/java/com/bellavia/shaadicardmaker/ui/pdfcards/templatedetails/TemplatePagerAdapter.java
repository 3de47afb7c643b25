/*
 * Feeds the template pager. It keeps an append-only list of templates, creates one page per
 * template by inflating a layout and loading that template's URL into its WebView, and removes the
 * pages the pager discards. Each addition notifies the pager. Each time the pager sets a primary
 * page, the listener gets that page's position and template id, which the fragment uses to track
 * the visible template.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.templatedetails;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.viewpager.widget.PagerAdapter;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.span.network.NetworkUtils;
import com.bellavia.shaadicardmaker.ui.model.TemplateDetails;

import java.util.ArrayList;
import java.util.List;

public final class TemplatePagerAdapter extends PagerAdapter {


    private final Context context;
    private final PageChangeListener listener;
    /**
     * Grows only through addItem and addItems; page positions index straight into it.
     */
    private final List<TemplateDetails> templates;

    public TemplatePagerAdapter(Context context, PageChangeListener pageChangeListener) {
        this.context = context;
        this.listener = pageChangeListener;
        templates = new ArrayList<>();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadPage(WebView webView, int position) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setInitialScale(1);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);


        webView.setWebViewClient(new TemplateWebViewClient());

        // When offline, cached copies are used where present before falling back to the network.
        if (!NetworkUtils.isConnected(context)) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        }
        // position must be within the list, which holds as long as getCount reports its size.
        webView.loadUrl(templates.get(position).getUrl());
        webView.scrollTo(0, 0);
    }

    public final void addItem(TemplateDetails templateDetails) {
        templates.add(templateDetails);

        // Without this notification the pager would not learn of the new count or create the new
        // pages.
        notifyDataSetChanged();
    }

    public final void addItems(List<? extends TemplateDetails> postItems) {
        templates.addAll(postItems);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object objects) {
        // The object is the item view returned by instantiateItem, so it can be removed directly.
        View view = (View) objects;
        container.removeView(view);
    }

    @Override
    public int getCount() {
        return templates.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.item_template_web_view, viewGroup, false);
        WebView webView = itemView.findViewById(R.id.webView);
        loadPage(webView, position);
        viewGroup.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are identified by view identity because instantiateItem returns the view itself.
        return (view == object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object obj) {
        super.setPrimaryItem(container, position, obj);
        // Reports the page's template id, so the listener's stored id follows whatever page the
        // pager treats as current.
        listener.onPageSelected(position, templates.get(position).getId());
    }

    public interface PageChangeListener {
        public abstract void onPageSelected(int position, int templateId);
    }

    public static final class TemplateWebViewClient extends WebViewClient {
        TemplateWebViewClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }
    }
}
