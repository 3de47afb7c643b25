/*
 * Wraps the registration service's OTP, auth-token, registration-status and FCM-token calls so
 * that each returns a Resource instead of throwing. Every method makes one service call inside
 * try/catch, passes the response to handleResponse and any thrown Exception to handleException.
 * The class keeps no state beyond the two injected helpers.
 */
package lib.wednicely.matrimony.phoneNoVerification.repository

import lib.wednicely.matrimony.getStrated.model.GetUserRegistrationStatusResponse
import lib.wednicely.matrimony.getStrated.model.UpdateFcmTokenRequest
import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponse
import lib.wednicely.matrimony.notification.data.RegistrationService
import lib.wednicely.matrimony.phoneNoVerification.model.GetPhoneOTPResponse
import lib.wednicely.matrimony.phoneNoVerification.model.GetUserAuthTokenResponse
import lib.wednicely.matrimony.phoneNoVerification.model.GetUserValidateOtpRequest
import lib.wednicely.utils.resource.Resource
import lib.wednicely.utils.resource.ResponseHandlerUtils

class AuthVerificationRepository(
    private val authVerificationApi: RegistrationService,
    private val responseHandlerUtils: ResponseHandlerUtils
) {

    /**
     * Country code and mobile number go to sendOtp as separate arguments, in that order; any
     * Exception from the call becomes the handler's error Resource.
     */
    suspend fun getOtp(countryCode: String, mobileNo: String): Resource<GetPhoneOTPResponse> {
        return try {
            val response = authVerificationApi.sendOtp(countryCode, mobileNo)
            responseHandlerUtils.handleResponse(response)
        } catch (e: Exception) {
            responseHandlerUtils.handleException(e)
        }
    }

    /**
     * The request object is forwarded unchanged; on success the Resource carries the auth-token
     * response.
     */
    suspend fun verifyOtp(getUserValidateOtpRequest: GetUserValidateOtpRequest): Resource<GetUserAuthTokenResponse> {
        return try {
            val response = authVerificationApi.validateOtp(getUserValidateOtpRequest)
            responseHandlerUtils.handleResponse(response)
        } catch (e: Exception) {
            responseHandlerUtils.handleException(e)
        }
    }

    suspend fun requestToRegistrationStatus(): Resource<GetUserRegistrationStatusResponse> {
        return try {
            val response = authVerificationApi.getRegistrationStatus()
            responseHandlerUtils.handleResponse(response)
        } catch (e: Exception) {
            responseHandlerUtils.handleException(e)
        }

    }

    /**
     * Sends the token request as is; the caller gets a CommonResponse<String> inside a Resource,
     * or the handled exception.
     */
    suspend fun updateFcmToken(fcmToken:UpdateFcmTokenRequest): Resource<CommonResponse<String>> {
        return try {
            val response = authVerificationApi.updateFcmToken(fcmToken)
            responseHandlerUtils.handleResponse(response)
        } catch (e: Exception) {
            responseHandlerUtils.handleException(e)
        }
    }

}
