/*
 * Wraps each remote authentication call (LinkedIn token, profile and email lookups, registration
 * status, FCM token update, and the LinkedIn and Truecaller sign-in payloads) in the same pattern.
 * The UserService call runs inside try, its response goes to ResponseHandlerUtils.handleResponse,
 * and any Exception thrown is handed to handleException. Callers therefore receive a Resource of
 * the expected model rather than an exception. The class keeps no state beyond its two injected
 * collaborators, so the methods can be called in any order. Any sequencing, such as getting a
 * LinkedIn token before passing an authorization value, is left to the caller.
 */
package lib.wednicely.matrimony.auth.repository

import lib.wednicely.matrimony.favourite.data.UserService
import lib.wednicely.matrimony.getStrated.model.DefaultTrueCallerRequest
import lib.wednicely.matrimony.getStrated.model.GetUserGuestInLinkedInResponse
import lib.wednicely.matrimony.getStrated.model.GetUserRegistrationStatusResponse
import lib.wednicely.matrimony.getStrated.model.LinkedInAccessTokenModel
import lib.wednicely.matrimony.getStrated.model.LinkedInEmailModel
import lib.wednicely.matrimony.getStrated.model.LinkedInProfileModel
import lib.wednicely.matrimony.getStrated.model.LinkedInRequest
import lib.wednicely.matrimony.getStrated.model.TrueCallerRequest
import lib.wednicely.matrimony.getStrated.model.UpdateFcmTokenRequest
import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponse
import lib.wednicely.matrimony.phoneNoVerification.model.GetUserAuthTokenResponse
import lib.wednicely.utils.resource.Resource
import lib.wednicely.utils.resource.ResponseHandlerUtils

class SosAuthRepository(
    private val sosAuthApi:UserService,
    private val responseHandlerUtils: ResponseHandlerUtils
) {
    /**
     * Queries LinkedIn's clientAwareMemberHandles endpoint with the fixed query value "members";
     * projection and authorization are forwarded unchanged.
     */
    suspend fun requestLinkedInEmail(projection: String,
                                     authorization: String): Resource<LinkedInEmailModel> {
        return try {
            responseHandlerUtils.handleResponse(sosAuthApi.getLinkedInEmail("https://api.linkedin.com/v2/clientAwareMemberHandles", "members", projection, authorization))
        } catch (ex: Exception) {
            responseHandlerUtils.handleException(ex)
        }
    }

    /**
     * Fetches the member profile from LinkedIn's /v2/me endpoint, forwarding projection and
     * authorization without change.
     */
    suspend fun requestLinkedInProfileDetail(projection: String,
                                             authorization: String):Resource<LinkedInProfileModel> {
        return try {
            responseHandlerUtils.handleResponse(sosAuthApi.getLinkedInProfile("https://api.linkedin.com/v2/me", projection, authorization))
        } catch (ex: Exception) {
            responseHandlerUtils.handleException(ex)
        }
    }

    /**
     * Exchanges an OAuth code at LinkedIn's fixed token URL, forwarding the arguments as
     * grantType, clientId, clientSecret, redirectUrl, code; because all five are Strings, swapping
     * two of them would still compile.
     */
    suspend fun requestLinkedInToken(grantType: String,
                                     clientId: String,
                                     clientSecret: String,
                                     redirectUrl: String,
                                     code: String):Resource<LinkedInAccessTokenModel> {
        return try {
            responseHandlerUtils.handleResponse(sosAuthApi.getLinkedInAccessToken("https://www.linkedin.com/oauth/v2/accessToken/",
                grantType,
                clientId,
                clientSecret,
                redirectUrl,
                code))
        } catch (ex: Exception) {
            responseHandlerUtils.handleException(ex)
        }
    }

    suspend fun requestToRegistrationStatus(): Resource<GetUserRegistrationStatusResponse> =
        try {
            responseHandlerUtils.handleResponse(sosAuthApi.getUserRegistrationStatus())
        } catch (ex: Exception) {
            responseHandlerUtils.handleException(ex)
        }


    suspend fun updateFcmToken(request: UpdateFcmTokenRequest): Resource<CommonResponse<String>> =
        try {
            responseHandlerUtils.handleResponse(sosAuthApi.updateFcmToken(request))

        } catch (ex: Exception) {
            responseHandlerUtils.handleException(ex)
        }


    /**
     * Posts the LinkedIn sign-in payload; unlike the Truecaller methods, the result is a
     * GetUserGuestInLinkedInResponse rather than an auth-token response.
     */
    suspend fun verifyLinkedIN(registerPayload: LinkedInRequest): Resource<GetUserGuestInLinkedInResponse> =
        try {
            responseHandlerUtils.handleResponse(sosAuthApi.addLinkedInPayload(registerPayload))

        } catch (ex: Exception) {
            responseHandlerUtils.handleException(ex)
        }





    /**
     * Sends the default Truecaller request through loginViaTruecaller, while verifyTrueCallerNo
     * below posts a TrueCallerRequest through addTruecallerPayload; both return the same
     * GetUserAuthTokenResponse type.
     */
    suspend fun defaultRequestToVerifyTrueCallerNo(defaultRequest: DefaultTrueCallerRequest): Resource<GetUserAuthTokenResponse> =
        try {
            responseHandlerUtils.handleResponse(sosAuthApi.loginViaTruecaller(defaultRequest))

        } catch (ex: Exception) {
            responseHandlerUtils.handleException(ex)
        }


    suspend fun verifyTrueCallerNo(registerPayload: TrueCallerRequest): Resource<GetUserAuthTokenResponse> =
        try {
            responseHandlerUtils.handleResponse(sosAuthApi.addTruecallerPayload(registerPayload))

        } catch (ex: Exception) {
            responseHandlerUtils.handleException(ex)
        }

}
