/*
 * Retrofit declarations for phase-one basic info. A POST stores it and a GET reads it back as
 * UserBasicDetailResponse, both as Kotlin suspend calls wrapped in CommonResponse.
 */
package lib.wednicely.matrimony.basicinfo;

import kotlin.coroutines.Continuation;

import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponse;
import lib.wednicely.matrimony.onBoardingPhaseOne.model.UserBasicDetailResponse;
import lib.wednicely.matrimony.onBoardingPhaseOne.model.UserBasicInfoRegistrationIRequest;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface BasicInfoService {
    @POST("user/add_user_basic_info/")
    Object addBasicInfo(@Body UserBasicInfoRegistrationIRequest addBasicInfoRequest,
                        Continuation<? super CommonResponse<String>> d);

    @GET("user/get_user_basic_info/")
     Object getBasicInfo(Continuation<? super CommonResponse<UserBasicDetailResponse>> d);

}
