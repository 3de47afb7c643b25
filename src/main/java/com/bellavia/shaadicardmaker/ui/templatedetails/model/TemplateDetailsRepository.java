/*
 * Contract for fetching a shared video template by share id, with the result delivered through an
 * ApiCallback rather than returned.
 */
package com.bellavia.shaadicardmaker.ui.templatedetails.model;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.videocards.videotemplateshare_get.model.SharedVideoTemplateResponse;

public interface TemplateDetailsRepository {
    public void fetchTemplate(String access_token, String share_id, ApiCallback<SharedVideoTemplateResponse> callback);
}
