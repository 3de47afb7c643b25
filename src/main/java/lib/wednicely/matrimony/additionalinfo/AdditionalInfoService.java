package lib.wednicely.matrimony.additionalinfo;

import k.d0.d;

import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponse;
import lib.wednicely.matrimony.onBoardingPhaseTwo.model.UserBasicInfoRegistrationIIRequest;

import p.y.a;
import p.y.o_2;

/**
 * Second onboarding step. Like addBasicInfo, it returns only a String message.
 */
public interface AdditionalInfoService {
    @o_2("user/add_user_additional_basic_info/")
    Object addAdditionalBasicInfo(@a UserBasicInfoRegistrationIIRequest addAdditionalInfoRequest,
                                  d<? super CommonResponse<String>> d);
}
