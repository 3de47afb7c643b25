/*
 * Screen contract for the FAQ presenter: along with loading and error display from LoadingView and
 * ErrorView, it receives the loaded FAQ items.
 */
package com.bellavia.shaadicardmaker.ui.support.faq;

import com.bellavia.shaadicardmaker.span.view.ErrorView;
import com.bellavia.shaadicardmaker.span.view.LoadingView;
import com.bellavia.shaadicardmaker.ui.support.faq.model.FaqItem;

import java.util.List;

public interface FaqView extends LoadingView, ErrorView {
    void showFaqs(List<FaqItem> faqListDetails);
}
