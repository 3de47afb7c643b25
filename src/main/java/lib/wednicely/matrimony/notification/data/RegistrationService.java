/*
 * Retrofit declarations for phone registration: requesting an OTP, validating it for an auth
 * token, reading registration status and updating the FCM token, each as a Kotlin suspend call.
 */
package lib.wednicely.matrimony.notification.data;

import kotlin.coroutines.Continuation;

import lib.wednicely.matrimony.getStrated.model.GetUserRegistrationStatusResponse;
import lib.wednicely.matrimony.getStrated.model.UpdateFcmTokenRequest;
import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponse;
import lib.wednicely.matrimony.phoneNoVerification.model.GetPhoneOTPResponse;
import lib.wednicely.matrimony.phoneNoVerification.model.GetUserAuthTokenResponse;
import lib.wednicely.matrimony.phoneNoVerification.model.GetUserValidateOtpRequest;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface RegistrationService {
    @PUT("user/fcm_token_update/")
    Object updateFcmToken(@Body UpdateFcmTokenRequest updateFcmToken, Continuation<? super CommonResponse<String>> d);

    /**
     * Unlike the token update, the status, OTP validation and OTP send results arrive as their own
     * response types, not wrapped in CommonResponse.
     */
    @GET("user/get_user_registration_status/")
    Object getRegistrationStatus(Continuation<? super GetUserRegistrationStatusResponse> d);


    @POST("user/validate_otp/")
    Object validateOtp(@Body GetUserValidateOtpRequest getUserValidateOtpRequest, Continuation<? super GetUserAuthTokenResponse> d);


    /**
     * isd and mobile go as query parameters on a GET, and Retrofit leaves out either one passed as
     * null.
     */
    @GET("user/send_otp/")
    Object sendOtp(@Query("isd") String isd,
                   @Query("mobile") String mobile,
                   Continuation<? super GetPhoneOTPResponse> d);
}
