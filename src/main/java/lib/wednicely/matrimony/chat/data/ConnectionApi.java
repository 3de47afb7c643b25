/*
 * Declares the connection endpoints as a Retrofit interface. Each method takes a trailing
 * Continuation and returns Object, which is the shape of a Kotlin suspend function, so callers
 * invoke them from coroutines and receive the parsed body. Ids go into the URL through {id} path
 * segments. The action endpoints are POSTs that return CommonResponse<String>. Profile reads are
 * GETs that return typed payloads wrapped in CommonResponse, and the sent-request list is paged
 * through a page query parameter.
 */
package lib.wednicely.matrimony.chat.data;

import kotlin.coroutines.Continuation;

import lib.wednicely.matrimony.connectionList.model.BlockReasonRequest;
import lib.wednicely.matrimony.connectionList.model.GetConnectionResponse;
import lib.wednicely.matrimony.connectionList.model.GetReceivedConnectionResponse;
import lib.wednicely.matrimony.connectionList.model.GetSentConnectionResponse;
import lib.wednicely.matrimony.connectionList.model.LoadingDataResponse;
import lib.wednicely.matrimony.connectionList.model.ViewSentConnectionResponse;
import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponse;
import lib.wednicely.matrimony.matrimonyRoot.model.PagingResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ConnectionApi {
    /**
     * The path segment is filled with the id argument, and the call carries no request body.
     */
    @POST("connection/skip_recommendation/{id}/")
    Object skipRecommendation(@Path("id") String id, Continuation<? super CommonResponse<String>> continuation);

    @POST("connection/send_request/{id}/")
    Object sendRequest(@Path("id") String id, Continuation<? super CommonResponse<String>> continuation);

    /**
     * The blur-image endpoints return LoadingDataResponse, which differs from the profile payloads
     * served at the matching get_received_profile and get_recommended_profile paths.
     */
    @GET("connection/get_received_profile_blur_image/")
    Object getReceivedProfileBlurImage(Continuation<? super CommonResponse<LoadingDataResponse>> continuation);

    @GET("connection/get_received_profile/")
    Object getReceivedProfile(Continuation<? super CommonResponse<GetReceivedConnectionResponse>> continuation);

    @GET("connection/get_sent_request_profile/{id}/")
    Object getSentRequestProfile(@Path("id") String id, Continuation<? super CommonResponse<ViewSentConnectionResponse>> continuation);

    @GET("connection/get_recommended_profile/")
    Object getRecommendedProfile(Continuation<? super CommonResponse<GetConnectionResponse>> continuation);

    @GET("connection/get_recommended_profile_blur_image/")
    Object getRecommendedProfileBlurImage(Continuation<? super CommonResponse<LoadingDataResponse>> continuation);

    @POST("connection/reject_connection_request/{id}/")
    Object rejectConnectionRequest(@Path("id") String id, Continuation<? super CommonResponse<String>> continuation);

    /**
     * This one sends the BlockReasonRequest as the request body along with the id in the path.
     */
    @POST("connection/block_connection/{id}/")
    Object blockConnection(@Path("id") String id, @Body BlockReasonRequest blockReasonRequest, Continuation<? super CommonResponse<String>> continuation);

    @POST("connection/block_recommendation/{id}/")
    Object blockRecommendation(@Path("id") String id, @Body BlockReasonRequest blockReasonRequest, Continuation<? super CommonResponse<String>> continuation);

    @POST("connection/revoke_sent_request/{id}/")
    Object revokeSentRequest(@Path("id") String id, Continuation<? super CommonResponse<String>> continuation);

    @POST("connection/accept_connection_request/{id}/")
    Object acceptConnectionRequest(@Path("id") String id, Continuation<? super CommonResponse<String>> continuation);

    /**
     * The int argument is sent as ?page=. The result is wrapped in PagingResponse rather than
     * CommonResponse, unlike every other method here.
     */
    @GET("connection/sent_request_list/")
    Object getSentRequestList(@Query("page") int i, Continuation<? super PagingResponse<GetSentConnectionResponse>> continuation);
}
