package lib.wednicely.matrimony.basicinfo;

import k.d0.d;

import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponse;
import lib.wednicely.matrimony.onBoardingPhaseOne.model.UserBasicDetailResponse;
import lib.wednicely.matrimony.onBoardingPhaseOne.model.UserBasicInfoRegistrationIRequest;

import p.y.a;
import p.y.f_2;
import p.y.n_2;

/**
 * Basic info add and read. The add call returns only a String message, so read again with
 * getBasicInfo to see the stored values.
 */
public interface BasicInfoService {
    @n_2("user/add_user_basic_info/")
    Object addBasicInfo(@a UserBasicInfoRegistrationIRequest addBasicInfoRequest,
                        d<? super CommonResponse<String>> d);

    @f_2("user/get_user_basic_info/")
     Object getBasicInfo(d<? super CommonResponse<UserBasicDetailResponse>> d);

}
