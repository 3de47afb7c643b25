/*
 * Wraps the ProfileService calls for profile details, family photo, membership, payment, PAN card
 * and push-token updates in suspend methods that each return a Resource instead of throwing. Every
 * method follows the same path: it calls one service method, passes that call's result to
 * ResponseHandlerUtils.handleSuccess, and if an Exception is thrown it returns handleException's
 * result instead. The class holds no state besides the two collaborators given to its constructor,
 * and none of its methods calls another or needs another to run first.
 */
package lib.wednicely.matrimony.profile.repository

import java.util.ArrayList

import lib.wednicely.matrimony.getStrated.model.UpdateFcmTokenRequest
import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponse
import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponseII
import lib.wednicely.matrimony.profile.model.CancelMembershipRequest
import lib.wednicely.matrimony.profile.model.DeleteProfileReasonRequest
import lib.wednicely.matrimony.profile.model.GetRazorPayOrderIdRequest
import lib.wednicely.matrimony.profile.model.GetRazorPayOrderIdResponse
import lib.wednicely.matrimony.profile.model.GetRazorPayTransactionVerifiedRequest
import lib.wednicely.matrimony.profile.model.GetSubscriptionResponse
import lib.wednicely.matrimony.profile.model.GetTestimonialsResponse
import lib.wednicely.matrimony.profile.model.ProfileVisibilityRequest
import lib.wednicely.matrimony.profile.model.UpdateBasicDetailResponse
import lib.wednicely.matrimony.profile.model.UpdateEducationDetailResponse
import lib.wednicely.matrimony.profile.model.UpdateFamilyDetailResponse
import lib.wednicely.matrimony.profile.model.UpdatePartnerPreferResponse
import lib.wednicely.matrimony.profile.model.UserCompleteDetailResponse
import lib.wednicely.matrimony.profile.model.VerifyPanCardRequest
import lib.wednicely.matrimony.profileapi.ProfileService
import lib.wednicely.utils.resource.Resource
import lib.wednicely.utils.resource.ResponseHandlerUtils
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Both collaborators come from the constructor and are never reassigned, so the same
 * ProfileService and ResponseHandlerUtils serve every call made on one instance.
 */
class UserProfileRepository(
    private val userProfileAPi: ProfileService,
    private val responseHandlerUtils: ResponseHandlerUtils
) {
    /**
     * The request object goes to the service unchanged; the String type argument fixes the payload
     * type that handleSuccess must produce for this call.
     */
    suspend fun cancelMembership(request: CancelMembershipRequest): Resource<CommonResponse<String>> {
        return try {
            responseHandlerUtils.handleSuccess(
                userProfileAPi.cancelMembership(
                    request
                )
            )
        } catch (ex: Exception) {
            // Because the service call sits inside the try, an Exception thrown while the request
            // is sent or while its response is read lands here. handleException's generic result
            // is inferred from this method's declared return type.
            responseHandlerUtils.handleException(ex)
        }
    }

    /**
     * Unlike most writes here, the payload type is Boolean, the same as updateProfileVisibility.
     */
    suspend fun deleteProfile(request: DeleteProfileReasonRequest): Resource<CommonResponse<Boolean>> {
        return try {
            responseHandlerUtils.handleSuccess(
                userProfileAPi.deleteProfile(
                    request
                )
            )
        } catch (ex: Exception) {
            responseHandlerUtils.handleException(ex)
        }
    }

    /**
     * Takes no arguments, so the service alone decides which family photo is removed;
     * updateUserFamilyPhoto is the matching upload.
     */
    suspend fun deleteUserFamilyPhoto(): Resource<CommonResponse<String>> {
        return try {
            responseHandlerUtils.handleSuccess(userProfileAPi.deleteFamilyPhoto())
        } catch (ex: Exception) {
            responseHandlerUtils.handleException(ex)
        }
    }

    /**
     * Calls the service's createTransaction, not a method with this function's name, so a search
     * by the repository name alone will not reach the endpoint. The result holds a
     * GetRazorPayOrderIdResponse.
     */
    suspend fun getOrderIdForTransaction(request: GetRazorPayOrderIdRequest): Resource<CommonResponse<GetRazorPayOrderIdResponse>> {
        return try {
            responseHandlerUtils.handleSuccess(
                userProfileAPi.createTransaction(
                    request
                )
            )
        } catch (ex: Exception) {
            responseHandlerUtils.handleException(ex)
        }
    }

    /**
     * The payload is a java.util.ArrayList, imported explicitly, of GetSubscriptionResponse items;
     * an empty plan list comes back as whatever the service returns, with no check here.
     */
    suspend fun getSubscriptionList(): Resource<CommonResponse<ArrayList<GetSubscriptionResponse>>> {
        return try {
            responseHandlerUtils.handleSuccess(userProfileAPi.getSubscriptionPlans())
        } catch (ex: Exception) {
            responseHandlerUtils.handleException(ex)
        }
    }

    suspend fun getTestimonialsList(): Resource<CommonResponse<ArrayList<GetTestimonialsResponse>>> {
        return try {
            responseHandlerUtils.handleSuccess(userProfileAPi.getTestimonials())
        } catch (ex: Exception) {
            responseHandlerUtils.handleException(ex)
        }
    }

    /**
     * The four detail reads (additional, education, family, partner preference) use
     * CommonResponseII, while getUserCompleteDetail and every write use CommonResponse; changing
     * one wrapper type means changing the matching service signature.
     */
    suspend fun getUserAdditionalInfo(): Resource<CommonResponseII<UpdateBasicDetailResponse>> {
        return try {
            responseHandlerUtils.handleSuccess(userProfileAPi.getAdditionalBasicInfo())
        } catch (ex: Exception) {
            responseHandlerUtils.handleException(ex)
        }
    }

    /**
     * Reads the full profile in one call, returning UserCompleteDetailResponse instead of the
     * per-section types used by the other reads.
     */
    suspend fun getUserCompleteDetail(): Resource<CommonResponse<UserCompleteDetailResponse>> {
        return try {
            responseHandlerUtils.handleSuccess(userProfileAPi.getCompleteInfo())
        } catch (ex: Exception) {
            responseHandlerUtils.handleException(ex)
        }
    }

    suspend fun getUserEducationInfo(): Resource<CommonResponseII<UpdateEducationDetailResponse>> {
        return try {
            responseHandlerUtils.handleSuccess(userProfileAPi.getEducationCareerInfo())
        } catch (ex: Exception) {
            responseHandlerUtils.handleException(ex)
        }
    }

    suspend fun getUserFamilyInfo(): Resource<CommonResponseII<UpdateFamilyDetailResponse>> {
        return try {
            responseHandlerUtils.handleSuccess(userProfileAPi.getFamilyInfo())
        } catch (ex: Exception) {
            responseHandlerUtils.handleException(ex)
        }
    }

    suspend fun getUserPartnerPrefer(): Resource<CommonResponseII<UpdatePartnerPreferResponse>> {
        return try {
            responseHandlerUtils.handleSuccess(userProfileAPi.getPartnerPreferences())
        } catch (ex: Exception) {
            responseHandlerUtils.handleException(ex)
        }
    }

    /**
     * Sends an UpdateFcmTokenRequest, a type from the getStrated model package, through the same
     * ProfileService as the profile calls.
     */
    suspend fun updateFcmToken(request: UpdateFcmTokenRequest): Resource<CommonResponse<String>> {
        return try {
            responseHandlerUtils.handleSuccess(
                userProfileAPi.updateFcmToken(
                    request
                )
            )
        } catch (ex: Exception) {
            responseHandlerUtils.handleException(ex)
        }
    }

    suspend fun updateProfileVisibility(request: ProfileVisibilityRequest): Resource<CommonResponse<Boolean>> {
        return try {
            responseHandlerUtils.handleSuccess(
                userProfileAPi.updateProfileVisibility(
                    request
                )
            )
        } catch (ex: Exception) {
            responseHandlerUtils.handleException(ex)
        }
    }

    /**
     * The body is built by the caller and sent as given; this method does not inspect or validate
     * its fields. The same holds for the education, family and partner-preference updates below.
     */
    suspend fun updateUserAdditionalInfo(body: RequestBody): Resource<CommonResponse<String>> {
        return try {
            responseHandlerUtils.handleSuccess(userProfileAPi.updateAdditionalBasicInfo(body))
        } catch (ex: Exception) {
            responseHandlerUtils.handleException(ex)
        }
    }

    suspend fun updateUserEducationInfo(body: RequestBody): Resource<CommonResponse<String>> {
        return try {
            responseHandlerUtils.handleSuccess(userProfileAPi.updateEducationCareerInfo(body))
        } catch (ex: Exception) {
            responseHandlerUtils.handleException(ex)
        }
    }

    suspend fun updateUserFamilyInfo(body: RequestBody): Resource<CommonResponse<String>> {
        return try {
            responseHandlerUtils.handleSuccess(userProfileAPi.updateFamilyInfo(body))
        } catch (ex: Exception) {
            responseHandlerUtils.handleException(ex)
        }
    }

    /**
     * Sends a single multipart part to uploadFamilyPhoto; the part's field name and content type
     * must already be set by the caller.
     */
    suspend fun updateUserFamilyPhoto(part: MultipartBody.Part): Resource<CommonResponse<String>> {
        return try {
            responseHandlerUtils.handleSuccess(userProfileAPi.uploadFamilyPhoto(part))
        } catch (ex: Exception) {
            responseHandlerUtils.handleException(ex)
        }
    }

    suspend fun updateUserPartnerPrefer(body: RequestBody): Resource<CommonResponse<String>> {
        return try {
            responseHandlerUtils.handleSuccess(userProfileAPi.updatePartnerPreferences(body))
        } catch (ex: Exception) {
            responseHandlerUtils.handleException(ex)
        }
    }

    /**
     * The request goes to the service unchanged, and any verification result comes back only
     * through the String payload handled by handleSuccess.
     */
    suspend fun verifyPanCard(request: VerifyPanCardRequest): Resource<CommonResponse<String>> {
        return try {
            responseHandlerUtils.handleSuccess(userProfileAPi.verifyPanCard(request))
        } catch (ex: Exception) {
            responseHandlerUtils.handleException(ex)
        }
    }

    /**
     * Calls the service's verifyTransaction, a different name from this method's, with a
     * GetRazorPayTransactionVerifiedRequest. No order id from getOrderIdForTransaction is kept or
     * checked in this class; the caller must supply whatever the request needs.
     */
    suspend fun verifyPaymentTransaction(request: GetRazorPayTransactionVerifiedRequest): Resource<CommonResponse<String>> {
        return try {
            responseHandlerUtils.handleSuccess(
                userProfileAPi.verifyTransaction(
                    request
                )
            )
        } catch (ex: Exception) {
            responseHandlerUtils.handleException(ex)
        }
    }
}
