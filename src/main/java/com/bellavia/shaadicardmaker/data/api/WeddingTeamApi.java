/*
 * Team calls. The three getWeddingTeamDetail overloads share a name and a response type but hit
 * the list, detail and create paths, and only their parameters tell them apart. Multipart calls
 * take RequestBody parts that the caller builds, while the GETs take plain strings and ints.
 * saveWeddingTeam's event_id is a boxed Integer part, so a null leaves the part out of the
 * request.
 */
package com.bellavia.shaadicardmaker.data.api;

import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.joinTeamMemberDetail.model.GetJoinTeamMembersDetailResponse;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.model.GetWeddingTeamDetailResponse;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.teamMemberDetails.model.GetWeddingTeamMembersDetailResponse;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Wedding teams (one per wedding/event): the user's teams, members, create, join.
 */
public interface WeddingTeamApi {
    /** Every team the user belongs to. */
    @GET("wedding/team/list/")
    Call<GetWeddingTeamDetailResponse> getWeddingTeamDetail(@Query("access_token") String token);

    /** One team. */
    @GET("wedding/team/detail/")
    Call<GetWeddingTeamDetailResponse> getWeddingTeamDetail(@Query("access_token") String token,
                                                            @Query("event_id") int eventId);

    /** Makes the user's default team when they have none; answers with the user's teams. */
    @Multipart
    @POST("wedding/team/create/")
    Call<GetWeddingTeamDetailResponse> getWeddingTeamDetail(@Part("access_token") RequestBody token,
                                                            @Part("date") RequestBody date);

    /** Creates a team, or renames the one given by event_id. */
    @Multipart
    @POST("wedding/team/save/")
    Call<GetWeddingTeamDetailResponse> saveWeddingTeam(@Part("access_token") RequestBody token,
                                                       @Part("primary_name") RequestBody primaryName,
                                                       @Part("secondary_name") RequestBody secondaryName,
                                                       @Part("date") RequestBody date,
                                                       @Part("event_id") Integer eventId);

    /**
     * On the wire the part is spelled referal_code, and the name part is sent with it; the answer
     * uses its own join response type.
     */
    @Multipart
    @POST("wedding/team/join/")
    Call<GetJoinTeamMembersDetailResponse> joinWeddingTeam(@Part("access_token") RequestBody token,
                                                           @Part("referal_code") RequestBody referCode,
                                                           @Part("name") RequestBody name);

    /**
     * The members of one team are listed by event_id, in a response type separate from the team
     * detail one.
     */
    @GET("wedding/team/member/list/")
    Call<GetWeddingTeamMembersDetailResponse> getWeddingTeamMembersDetail(@Query("access_token") String token,
                                                                          @Query("event_id") int eventId);
}
