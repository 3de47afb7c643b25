/*
 * Sends the second-phase basic info request through AdditionalInfoService and always returns a
 * Resource. A returned response goes through handleResponse, and any thrown Exception goes through
 * handleException, so callers get a result instead of an exception.
 */
package lib.wednicely.matrimony.profilephasetwo.repository

import lib.wednicely.matrimony.additionalinfo.AdditionalInfoService
import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponse
import lib.wednicely.matrimony.onBoardingPhaseTwo.model.UserBasicInfoRegistrationIIRequest
import lib.wednicely.utils.resource.Resource
import lib.wednicely.utils.resource.ResponseHandlerUtils

class ProfilePhaseTwoRepository(
    private val profilePhaseTwoApi: AdditionalInfoService,
    private val responseHandlerUtils: ResponseHandlerUtils,
) {

     suspend fun submitUserAdditionalBasicDetail(
         request: UserBasicInfoRegistrationIIRequest
    ):Resource<CommonResponse<String>> {
            return try {
            val response=profilePhaseTwoApi.addAdditionalBasicInfo(request)
                responseHandlerUtils.handleResponse(response)

            }catch (t: Exception)
            {
                responseHandlerUtils.handleException(t)
            }

        }
    }
