/*
 * One form POST carries four boxed Integer ids beside the token, so callers can pass null for
 * every id they do not mean.
 */
package com.bellavia.shaadicardmaker.data.api;

import com.bellavia.shaadicardmaker.ui.wednicely.delete.model.DeleteResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** Deletes one planner item: the one id given (task, category or team member). */
public interface DeleteApi {
    @FormUrlEncoded
    @POST("wedding/delete/")
    Call<DeleteResponse> deleteEvent(@Field("access_token") String token,
                                     @Field("event_id") Integer eventId,
                                     @Field("task_id") Integer taskId,
                                     @Field("category_id") Integer categoryId,
                                     @Field("member_id") Integer memberId);
}
