/*
 * Asynchronous source of share links; results arrive through the ApiCallback rather than as a
 * return value.
 */
package com.bellavia.shaadicardmaker.ui.share.remote;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.share.model.ShareLinkResponse;

public interface ShareRepository {
    void requestShareLink(String token, int templateId, String lang, ApiCallback<ShareLinkResponse> callback);
}
