/*
 * Declares the chat endpoints for Retrofit in suspend form: each method takes a trailing
 * Continuation and returns Object, which is how a Kotlin suspend function looks from Java. Three
 * GET calls read pages of connected users, chat users and conversation entries. Two PUT calls mark
 * an id as seen and like or unlike a message. A multipart POST sends a message. The relative paths
 * resolve against the Retrofit base URL.
 */
package lib.wednicely.matrimony.api;

import kotlin.coroutines.Continuation;

import lib.wednicely.matrimony.chat.model.GetChatUserResponse;
import lib.wednicely.matrimony.chat.model.GetConnectedUserResponse;
import lib.wednicely.matrimony.chat.model.GetConversationOfUserResponse;
import lib.wednicely.matrimony.chat.model.LinkUnLikeResponse;
import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponseII;
import lib.wednicely.matrimony.matrimonyRoot.model.PagingResponse;

import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ChatApi {

    @GET("chat/get_connected_user_list/")
    Object getConnectedUserList(
            @Query("page") int page,
            Continuation<? super PagingResponse<GetConnectedUserResponse>> continuation);

    @GET("chat/get_chatlist_of_user/")
    Object getChatUserList(
            @Query("page") int page,
            Continuation<? super PagingResponse<GetChatUserResponse>> continuation);

    /**
     * The page query selects the page, and the id query narrows the conversation list to the given
     * id.
     */
    @GET("chat/get_conversation_list/")
    Object getConversationList(
            @Query("page") int page,
            @Query("id") String id,
            Continuation<? super PagingResponse<GetConversationOfUserResponse>> continuation);

    /**
     * Retrofit substitutes the id into the {id} path segment, encoding it as a path value.
     */
    @PUT("chat/mark_as_seen/{id}/")
    Object markAsSeen(@Path("id") String id, Continuation<? super CommonResponseII<String>> continuation);

    @PUT("chat/like_unlike_message/{id}/")
    Object likeUnlikeMessage(
            @Path("id") String id,
            @Body LinkUnLikeResponse body,
            Continuation<? super CommonResponseII<String>> continuation);

    /**
     * Content and connection are sent as named parts. The unnamed image part must be a
     * MultipartBody.Part, because that type carries its own part headers.
     */
    @Multipart
    @POST("chat/post_a_message/")
    Object postMessage(
            @Part(value = "content") String content,
            @Part MultipartBody.Part image,
            @Part(value = "connection") int connection,
            Continuation<? super CommonResponseII<GetConversationOfUserResponse>> continuation);
}
