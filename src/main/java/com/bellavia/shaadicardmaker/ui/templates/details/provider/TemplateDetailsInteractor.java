/*
 * Builds the templates call for one page and queues it through ApiCalls; the page size is fixed at
 * PAGE_LENGTH and the card kind at pdf_card.
 */
package com.bellavia.shaadicardmaker.ui.templates.details.provider;

import com.bellavia.shaadicardmaker.api.TemplateApi;
import com.bellavia.shaadicardmaker.network.ApiClient;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.span.callback.ApiCalls;
import com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.model.ImageTemplatesResponse;

/**
 * One page of PDF templates (card/templates/).
 */
public class TemplateDetailsInteractor {
    /**
     * Number of templates asked for in each request; public so other code can read the same value.
     */
    public static final int PAGE_LENGTH = 10;

    public void fetchTemplates(String token, String lang, String pageNumber, String cardType, String templateTypeIds,
                               String sortType, ApiCallback<ImageTemplatesResponse> callback) {
        ApiCalls.enqueue(ApiClient.createRetrofit().create(TemplateApi.class).getTemplates(token, lang, pageNumber,
                PAGE_LENGTH, cardType, templateTypeIds, sortType, "pdf_card"), callback);
    }
}
