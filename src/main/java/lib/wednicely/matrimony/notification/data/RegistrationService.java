package lib.wednicely.matrimony.notification.data;

import k.d0.d;

import lib.wednicely.matrimony.getStrated.model.GetUserRegistrationStatusResponse;
import lib.wednicely.matrimony.getStrated.model.UpdateFcmTokenRequest;
import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponse;
import lib.wednicely.matrimony.phoneNoVerification.model.GetPhoneOTPResponse;
import lib.wednicely.matrimony.phoneNoVerification.model.GetUserAuthTokenResponse;
import lib.wednicely.matrimony.phoneNoVerification.model.GetUserValidateOtpRequest;

import p.y.a;
import p.y.f_2;
import p.y.n_2;
import p.y.o_2;
import p.y.s;

public interface RegistrationService {
    /**
     * Same path and request type as ProfileService.updateFcmToken. Keep the two declarations in
     * step.
     */
    @o_2("user/fcm_token_update/")
    Object updateFcmToken(@a UpdateFcmTokenRequest updateFcmToken, d<? super CommonResponse<String>> d);

    /**
     * Returns GetUserRegistrationStatusResponse directly, not wrapped in CommonResponse.
     */
    @f_2("user/get_user_registration_status/")
    Object getRegistrationStatus(d<? super GetUserRegistrationStatusResponse> d);


    /**
     * The auth token response is returned unwrapped, unlike most calls here.
     */
    @n_2("user/validate_otp/")
    Object validateOtp(@a GetUserValidateOtpRequest getUserValidateOtpRequest, d<? super GetUserAuthTokenResponse> d);


    /**
     * The country code and the number go as separate values named "isd" and "mobile".
     */
    @f_2("user/send_otp/")
    Object sendOtp(@s("isd") String isd,
                   @s("mobile") String mobile,
                   d<? super GetPhoneOTPResponse> d);
}
