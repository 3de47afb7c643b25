/*
 * Builds the share_template call from token, template id and language and queues it through
 * ApiCalls with the caller's callback, asking ApiClient.createRetrofit() for its Retrofit on each
 * request.
 */
package com.bellavia.shaadicardmaker.ui.templates.share.provider;

import com.bellavia.shaadicardmaker.api.TemplateApi;
import com.bellavia.shaadicardmaker.network.ApiClient;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.span.callback.ApiCalls;
import com.bellavia.shaadicardmaker.ui.share.model.ShareLinkResponse;

/**
 * Asks the server for the share link of a PDF template (card/share_template/).
 */
public class ShareInteractor {
    public void requestShareLink(String token, int templateId, String lang, ApiCallback<ShareLinkResponse> callback) {
        ApiCalls.enqueue(ApiClient.createRetrofit().create(TemplateApi.class)
                .shareTemplate(token, templateId, lang), callback);
    }
}
