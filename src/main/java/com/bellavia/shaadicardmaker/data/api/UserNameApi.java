/*
 * The name is read with a GET query and written with a multipart POST, and both answers parse into
 * the same response type.
 */
package com.bellavia.shaadicardmaker.data.api;

import com.bellavia.shaadicardmaker.ui.wednicely.userName.model.UserNameResponse;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/** The name the user goes by in wedding teams. */
public interface UserNameApi {
    @GET("user/name/")
    Call<UserNameResponse> fetchUserName(@Query("access_token") String token);

    /**
     * Multipart parts take RequestBody, so callers wrap the token and the name themselves, and
     * each body sets its own content type.
     */
    @Multipart
    @POST("user/name/update/")
    Call<UserNameResponse> updateUserName(@Part("access_token") RequestBody token,
                                          @Part("name") RequestBody name);
}
