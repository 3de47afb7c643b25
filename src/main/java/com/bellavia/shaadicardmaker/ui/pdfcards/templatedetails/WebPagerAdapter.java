package com.bellavia.shaadicardmaker.ui.pdfcards.templatedetails;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.span.network.NetworkUtils;
import com.bellavia.shaadicardmaker.ui.templates.data.model.TemplateDetails;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * One web page per TemplateDetails. Items are only appended, and each append notifies the pager so
 * its page count stays in step.
 */
public final class WebPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
  private final PageListener listener;
  private final List<TemplateDetails> items;
  private final Context context;

  public WebPagerAdapter(Context context, PageListener listener) {
    super();
    Intrinsics.f(context, "context");
    Intrinsics.f(listener, "listener");
    this.context = context;
    this.listener = listener;

    items = new ArrayList<>();
  }

  @SuppressLint({"SetJavaScriptEnabled"})
  private final void configureWebView(WebView webView, int position) {
    WebSettings settings = webView.getSettings();
    Intrinsics.b(settings, "webView.settings");
    settings.setJavaScriptEnabled(true);
    webView.setInitialScale(1);

    WebSettings settings2 = webView.getSettings();
    Intrinsics.b(settings2, "webView.settings");
    settings2.setLoadWithOverviewMode(true);

    WebSettings settings3 = webView.getSettings();
    Intrinsics.b(settings3, "webView.settings");
    // LOAD_DEFAULT (-1); swapped for LOAD_CACHE_ELSE_NETWORK (1) below when no network is
    // available.
    settings3.setCacheMode(-1);

    WebSettings settings4 = webView.getSettings();
    Intrinsics.b(settings4, "webView.settings");
    settings4.setUseWideViewPort(true);

    webView.getSettings().setSupportZoom(true);

    WebSettings settings5 = webView.getSettings();
    Intrinsics.b(settings5, "webView.settings");
    settings5.setBuiltInZoomControls(true);

    WebSettings settings6 = webView.getSettings();
    Intrinsics.b(settings6, "webView.settings");
    settings6.setDisplayZoomControls(false);
    // Any WebViewClient keeps link navigation inside this WebView instead of handing it to a
    // browser.
    webView.setWebViewClient(new PageFinishedClient());
    // Offline: serve the page from the cache when possible
    if (!NetworkUtils.isNetworkAvailable(context)) {
      WebSettings settings7 = webView.getSettings();
      Intrinsics.b(settings7, "webView.settings");
      settings7.setCacheMode(1);
    }
    webView.loadUrl(items.get(position).getHtmlUrl());
    webView.scrollTo(0, 0);
  }

  public final void addItem(TemplateDetails item) {
    Intrinsics.f(item, "item");
    items.add(item);
    // ViewPager throws if the count changes without a notify, so every add must call it.
    notifyDataSetChanged();
  }

  public final void addItems(List<? extends TemplateDetails> postItems) {
    Intrinsics.f(postItems, "postItems");
    items.addAll(postItems);
    notifyDataSetChanged();
  }

  @Override public void destroyItem(ViewGroup container, int position, Object object) {
    Intrinsics.f(container, "container");
    Intrinsics.f(object, "object");
    // object is the item view returned by instantiateItem.
    container.removeView((View) object);
  }

  @Override public int getCount() {
    return items.size();
  }

  @Override public Object instantiateItem(ViewGroup parent, int position) {
    Intrinsics.f(parent, "parent");
    View itemView =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_template_web_view, parent, false);
    Intrinsics.b(itemView, "itemView");
    WebView webView = (WebView) itemView.findViewById(R.id.webView);
    Intrinsics.b(webView, "itemView.webView");
    configureWebView(webView, position);
    // Inflated without attaching, then added by hand; the view itself is the page key matched in
    // isViewFromObject.
    parent.addView(itemView);
    return itemView;
  }

  @Override public boolean isViewFromObject(View view, Object object) {
    Intrinsics.f(view, "view");
    Intrinsics.f(object, "object");
    return Intrinsics.areEqual(view, object);
  }

  @Override
  public void setPrimaryItem(ViewGroup container, int position, Object object) {
    Intrinsics.f(container, "container");
    Intrinsics.f(object, "object");

    // ViewPager calls this on layout passes, not only on page changes, so the listener can get the
    // same position repeatedly.
    super.setPrimaryItem(container, position, object);
    listener.onPageSelected2(position, items.get(position).getId());
  }

  public interface PageListener {
    void onPageSelected2(int position, int id);
  }
}
