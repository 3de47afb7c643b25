/*
 * Builds the share_template GET call for one share id and queues it through ApiCalls with the
 * caller's callback; the token and id pass through unchanged and nothing is stored.
 */
package com.bellavia.shaadicardmaker.ui.templates.loader.contract;

import com.bellavia.shaadicardmaker.api.TemplateApi;
import com.bellavia.shaadicardmaker.network.ApiClient;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.span.callback.ApiCalls;
import com.bellavia.shaadicardmaker.ui.pdfcards.templateshare_get.model.SharedTemplateResponse;

/**
 * Reads the template behind a share link (card/share_template/ GET).
 */
public class DetailsInteractor {
    public void loadDetails(String token, String shareId, ApiCallback<SharedTemplateResponse> callback) {
        ApiCalls.enqueue(ApiClient.createRetrofit().create(TemplateApi.class)
                .getSharedTemplate(token, shareId), callback);
    }
}
