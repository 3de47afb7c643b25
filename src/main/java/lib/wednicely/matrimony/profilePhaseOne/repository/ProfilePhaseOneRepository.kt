/*
 * Wraps the basic-info service calls for profile phase one so that each returns a Resource instead
 * of throwing. Every service response goes through ResponseHandlerUtils.handleResponse, and any
 * Exception raised by a call goes to handleException, so callers such as ProfilePhaseOneViewModel
 * can post the result directly.
 */
package lib.wednicely.matrimony.profilePhaseOne.repository

import lib.wednicely.matrimony.basicinfo.BasicInfoService
import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponse
import lib.wednicely.matrimony.onBoardingPhaseOne.model.UserBasicDetailResponse
import lib.wednicely.matrimony.onBoardingPhaseOne.model.UserBasicInfoRegistrationIRequest
import lib.wednicely.utils.resource.Resource
import lib.wednicely.utils.resource.ResponseHandlerUtils

class ProfilePhaseOneRepository(
    private val profilePhaseOneApi: BasicInfoService,
    private val responseHandlerUtils: ResponseHandlerUtils
) {
    suspend fun getUserBasicDetail(): Resource<CommonResponse<UserBasicDetailResponse>> =
        try {
            responseHandlerUtils.handleResponse(
                profilePhaseOneApi.getBasicInfo()
            )
        } catch (e: Exception) {
            responseHandlerUtils.handleException(e)
        }

    /**
     * Sends the caller's request unchanged; the response body is typed as a CommonResponse of
     * String.
     */
    suspend fun submitUserBasicDetail(userBasicInfoRegistrationIRequest: UserBasicInfoRegistrationIRequest): Resource<CommonResponse<String>> =
        try {
            responseHandlerUtils.handleResponse(
                profilePhaseOneApi.addBasicInfo(userBasicInfoRegistrationIRequest)
            )
        } catch (e: Exception) {
            responseHandlerUtils.handleException(e)
        }
}
