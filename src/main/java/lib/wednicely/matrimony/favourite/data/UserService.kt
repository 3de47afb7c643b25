/*
 * Declares the suspend Retrofit endpoints for the app's user backend and for LinkedIn's OAuth and
 * profile APIs. Methods with a fixed path resolve against the Retrofit instance's base URL. The
 * LinkedIn methods carry no path and take the full URL as an @Url argument at call time, so they
 * can reach another host. Each call returns the deserialized body or throws on failure.
 */
package lib.wednicely.matrimony.favourite.data;

import retrofit2.http.Body

import lib.wednicely.matrimony.getStrated.model.DefaultTrueCallerRequest;
import lib.wednicely.matrimony.getStrated.model.GetUserGuestInLinkedInResponse;
import lib.wednicely.matrimony.getStrated.model.GetUserRegistrationStatusResponse;
import lib.wednicely.matrimony.getStrated.model.LinkedInAccessTokenModel;
import lib.wednicely.matrimony.getStrated.model.LinkedInEmailModel;
import lib.wednicely.matrimony.getStrated.model.LinkedInProfileModel;
import lib.wednicely.matrimony.getStrated.model.LinkedInRequest;
import lib.wednicely.matrimony.getStrated.model.TrueCallerRequest;
import lib.wednicely.matrimony.getStrated.model.UpdateFcmTokenRequest;
import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponse;
import lib.wednicely.matrimony.phoneNoVerification.model.GetUserAuthTokenResponse;

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

interface UserService {

    /**
     * The request object is serialized by the converter configured on the Retrofit instance.
     */
    @PUT("user/fcm_token_update/")
    suspend fun updateFcmToken(
        @Body deviceToken: UpdateFcmTokenRequest
    ): CommonResponse<String>

    @GET("user/get_user_registration_status/")
    suspend fun getUserRegistrationStatus(): GetUserRegistrationStatusResponse

    @POST("user/login_via_truecaller/")
    suspend fun loginViaTruecaller(
        @Body id: DefaultTrueCallerRequest
    ): GetUserAuthTokenResponse

    /**
     * The whole endpoint comes from the string argument. Every OAuth parameter is sent in the
     * query string rather than in a request body.
     */
    @POST
    suspend fun getLinkedInAccessToken(
        @Url string: String,
        @Query("client_id") clientId: String,
        @Query("client_secret") clientSecret: String,
        @Query("grant_type") grantType: String,
        @Query("redirect_uri") redirectUri: String,
        @Query("code") code: String
    ): LinkedInAccessTokenModel

    @POST("user/add_truecaller_payload/")
    suspend fun addTruecallerPayload(
        @Body authCode: TrueCallerRequest
    ): GetUserAuthTokenResponse

    @GET
    suspend fun getLinkedInProfile(
        @Url url: String?,
        @Query("projection") projection: String?,
        @Query("oauth2_access_token") accessToken: String?
    ): LinkedInProfileModel

    /**
     * Built like the profile request, with an extra q parameter. A null value for any query is
     * omitted.
     */
    @GET
    suspend fun getLinkedInEmail(
        @Url url: String?,
        @Query("q") q: String?,
        @Query("projection") projection: String?,
        @Query("oauth2_access_token") accessToken: String?
    ): LinkedInEmailModel

    /**
     * Returns a different response type from the Truecaller payload call.
     */
    @POST("user/add_linkedin_payload/")
    suspend fun addLinkedInPayload(
        @Body linkedInRequest: LinkedInRequest
    ): GetUserGuestInLinkedInResponse
}
