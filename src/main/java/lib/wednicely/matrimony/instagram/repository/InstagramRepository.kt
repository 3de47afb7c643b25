/*
 * Wraps the OAuth service calls for Instagram so that each raw response, or any exception thrown
 * while making the call, comes back to the caller as a Resource built by ResponseHandlerUtils.
 * getInstaAccessToken yields a token response, and getInstaUserDetail takes an access token
 * string.
 */
package lib.wednicely.matrimony.instagram.repository

import lib.wednicely.matrimony.nonTruecaller.model.GetAccessTokenResponse
import lib.wednicely.matrimony.nonTruecaller.model.GetUserDetailResponse
import lib.wednicely.matrimony.oauth.OAuthService
import lib.wednicely.utils.resource.Resource
import lib.wednicely.utils.resource.ResponseHandlerUtils

class InstagramRepository(
    private val instagramApis: OAuthService,
    private val responseHandlerUtils: ResponseHandlerUtils
) {
    /**
     * Passes all six arguments to getAccessToken unchanged and in the same order; queries goes
     * through as one string.
     */
    suspend fun getInstaAccessToken(
        appId: String,
        appSecret: String,
        grantType: String,
        redirectUri: String,
        code: String,
        queries: String
    ): Resource<GetAccessTokenResponse> {

        return try {
            responseHandlerUtils.handleResponse(
                instagramApis.getAccessToken(
                    appId,
                    appSecret,
                    grantType,
                    redirectUri,
                    code,
                    queries
                )
            )
        } catch (e: Exception) {
            // A failure such as a network or parsing error is handed to handleException, so the
            // caller gets a Resource instead of an exception.
            responseHandlerUtils.handleException(e)
        }
    }

    /**
     * Requests the given fields for user id, authorised by accessToken, with the same response and
     * exception handling as getInstaAccessToken.
     */
    suspend fun getInstaUserDetail(
        accessToken: String,
        id: String,
        fields: String,
    ): Resource<GetUserDetailResponse> {

        return try {
            responseHandlerUtils.handleResponse(
                instagramApis.getUserDetail(
                    accessToken,
                    id,
                    fields
                )
            )
        } catch (e: Exception) {
            responseHandlerUtils.handleException(e)
        }
    }
}
