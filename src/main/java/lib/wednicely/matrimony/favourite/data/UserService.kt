package lib.wednicely.matrimony.favourite.data;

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

import p.y.f_2;
import p.y.n_2;
import p.y.o_2;
import p.y.s;
import p.y.w;

/**
 * Each member is a suspend function, so callers must invoke it from a coroutine or another suspend
 * function.
 */
interface UserService {

    @o_2("user/fcm_token_update/")
    suspend fun updateFcmToken(
        @p.y.a deviceToken: UpdateFcmTokenRequest
    ): CommonResponse<String>

    @f_2("user/get_user_registration_status/")
    suspend fun getUserRegistrationStatus(): GetUserRegistrationStatusResponse

    @n_2("user/login_via_truecaller/")
    suspend fun loginViaTruecaller(
        @p.y.a id: DefaultTrueCallerRequest
    ): GetUserAuthTokenResponse

    /**
     * Unlike the user/ members, no path is fixed in the annotation. Each call passes its own
     * string first, and all six arguments are non-null.
     */
    @n_2
    suspend fun getLinkedInAccessToken(
        @w string: String,
        @s("client_id") clientId: String,
        @s("client_secret") clientSecret: String,
        @s("grant_type") grantType: String,
        @s("redirect_uri") redirectUri: String,
        @s("code") code: String
    ): LinkedInAccessTokenModel

    @n_2("user/add_truecaller_payload/")
    suspend fun addTruecallerPayload(
        @p.y.a authCode: TrueCallerRequest
    ): GetUserAuthTokenResponse

    /**
     * Every parameter is nullable here, unlike getLinkedInAccessToken, so callers may pass null
     * for any of them.
     */
    @f_2
    suspend fun getLinkedInProfile(
        @w url: String?,
        @s("projection") projection: String?,
        @s("oauth2_access_token") accessToken: String?
    ): LinkedInProfileModel

    /**
     * Takes the same url, projection and token as getLinkedInProfile, plus a "q" value.
     */
    @f_2
    suspend fun getLinkedInEmail(
        @w url: String?,
        @s("q") q: String?,
        @s("projection") projection: String?,
        @s("oauth2_access_token") accessToken: String?
    ): LinkedInEmailModel

    @n_2("user/add_linkedin_payload/")
    suspend fun addLinkedInPayload(
        @p.y.a linkedInRequest: LinkedInRequest
    ): GetUserGuestInLinkedInResponse
}
