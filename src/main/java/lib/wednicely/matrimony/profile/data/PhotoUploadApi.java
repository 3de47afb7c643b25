/*
 * Declares four Retrofit endpoints for a user's profile photos: list the uploaded photos, upload
 * one as a multipart part, replace one by id, and delete one by id. Each method takes a Kotlin
 * Continuation and returns Object, the form of a Kotlin suspend function, so callers run it from a
 * coroutine.
 */
package lib.wednicely.matrimony.profile.data;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;

import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponse;
import lib.wednicely.matrimony.uploadPhotoAtRegistration.model.UserPhotosResponse;

import okhttp3.MultipartBody;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface PhotoUploadApi {
    @DELETE("user/delete_profile_photo/{id}/")
    Object deleteProfilePhoto(@Path("id") int id, Continuation<? super CommonResponse<String>> continuation);

    @GET("user/get_upload_profile_photo/")
    Object getUploadedPhotos(Continuation<? super CommonResponse<ArrayList<UserPhotosResponse>>> continuation);

    @Multipart
    @POST("user/upload_profile_photo/")
    Object uploadProfilePhoto(@Part MultipartBody.Part part, Continuation<? super CommonResponse<UserPhotosResponse>> continuation);

    /**
     * The id is a String here but an int in deleteProfilePhoto; both fill the {id} path segment.
     */
    @Multipart
    @PUT("user/update_uploaded_profile_photo/{id}/")
    Object updateUploadedPhoto(@Path("id") String id, @Part MultipartBody.Part part, Continuation<? super CommonResponse<UserPhotosResponse>> continuation);
}
