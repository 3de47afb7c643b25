/*
 * Retrofit declaration of one PUT that sends the phase-two basic-info request and returns a
 * CommonResponse<String>; the trailing Continuation makes it a Kotlin suspend call.
 */
package lib.wednicely.matrimony.additionalinfo;

import kotlin.coroutines.Continuation;

import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponse;
import lib.wednicely.matrimony.onBoardingPhaseTwo.model.UserBasicInfoRegistrationIIRequest;

import retrofit2.http.Body;
import retrofit2.http.PUT;

public interface AdditionalInfoService {
    @PUT("user/add_user_additional_basic_info/")
    Object addAdditionalBasicInfo(@Body UserBasicInfoRegistrationIIRequest addAdditionalInfoRequest,
                                  Continuation<? super CommonResponse<String>> d);
}
