/*
 * Calls an OAuth provider at full URLs given by the caller, because @Url replaces the Retrofit
 * base URL. getAccessToken posts an authorization code with the client credentials and redirect
 * URI as form fields to get an access token. getUserDetail fetches the requested fields and passes
 * an access token as a query parameter.
 */
package lib.wednicely.matrimony.oauth;

import kotlin.coroutines.Continuation;

import lib.wednicely.matrimony.nonTruecaller.model.GetAccessTokenResponse;
import lib.wednicely.matrimony.nonTruecaller.model.GetUserDetailResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface OAuthService {
    @FormUrlEncoded
    @POST
    Object getAccessToken(@Url String url, @Field("client_id") String clientId,
                                         @Field("client_secret") String clientSecret,
                                         @Field("grant_type") String grantType,
                                         @Field("redirect_uri") String redirectUri,
                                         @Field("code") String code,  Continuation<? super GetAccessTokenResponse> d);

    @GET
    Object getUserDetail(@Url String url,
                                         @Query("fields") String fields,
                                         @Query("access_token") String token, Continuation<? super GetUserDetailResponse> d);
}
