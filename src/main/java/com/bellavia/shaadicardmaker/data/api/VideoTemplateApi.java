package com.bellavia.shaadicardmaker.data.api;

import com.bellavia.shaadicardmaker.ui.share.model.ShareLinkResponse;
import com.bellavia.shaadicardmaker.ui.videocards.videotemplateshare_get.model.SharedVideoTemplateResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Video templates and video cards; the paths mirror the PDF ones under "video_card/".
 */
public interface VideoTemplateApi {
    @FormUrlEncoded
    @POST("video_card/share_template/")
    Call<ShareLinkResponse> getShareLink(@Field("access_token") String token,
                                         @Field("template_id") int templateId,
                                         @Field("lang") String lang);

    @GET("video_card/share_template/")
    Call<SharedVideoTemplateResponse> getSharedTemplateDetails(@Query("access_token") String token,
                                                               @Query("share_id") String shareId);
}
