/*
 * Exposes the user's profile, membership and payment requests to the UI as LiveData streams, each
 * holding a Resource state. Every public method follows one path: it posts Resource.loading(null)
 * to its own stream, launches a coroutine in viewModelScope, awaits the matching
 * UserProfileRepository call and posts the Resource that call returns unchanged. The streams are
 * the only shared state; each method writes one stream, and resetResults writes five of them back
 * to idle. No method waits for or cancels an earlier request, so overlapping calls to the same
 * method both post, and observers keep whichever finishes last.
 */
package lib.wednicely.matrimony.faq

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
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
import lib.wednicely.matrimony.profile.repository.UserProfileRepository
import lib.wednicely.utils.resource.Resource
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Every request goes through the injected repository; this class adds no caching, retry or error
 * mapping of its own.
 */
class UserProfileViewModel(private val userProfileRepository: UserProfileRepository) :
    ViewModel() {

    /**
     * These four section reads wrap their payload in CommonResponseII, while the complete-detail
     * stream and every other stream use CommonResponse.
     */
    val userCompleteDetailResult =
        MutableLiveData<Resource<CommonResponse<UserCompleteDetailResponse>>>()
    val userAdditionalInfoResult =
        MutableLiveData<Resource<CommonResponseII<UpdateBasicDetailResponse>>>()
    val userEducationInfoResult =
        MutableLiveData<Resource<CommonResponseII<UpdateEducationDetailResponse>>>()
    val userFamilyInfoResult =
        MutableLiveData<Resource<CommonResponseII<UpdateFamilyDetailResponse>>>()
    val userPartnerPreferResult =
        MutableLiveData<Resource<CommonResponseII<UpdatePartnerPreferResponse>>>()

    /**
     * Each save or delete reports through its own String stream, separate from the read stream for
     * that section, so posting a save result leaves the loaded section data in place.
     */
    val userPartnerPreferUpdateResult =
        MutableLiveData<Resource<CommonResponse<String>>>()
    val userAdditionalInfoUpdateResult =
        MutableLiveData<Resource<CommonResponse<String>>>()
    val educationUpdateResult =
        MutableLiveData<Resource<CommonResponse<String>>>()
    val familyUpdateResult =
        MutableLiveData<Resource<CommonResponse<String>>>()
    val familyPhotoUpdateResult =
        MutableLiveData<Resource<CommonResponse<String>>>()
    val familyPhotoDeleteResult =
        MutableLiveData<Resource<CommonResponse<String>>>()

    val testimonialsResult =
        MutableLiveData<Resource<CommonResponse<ArrayList<GetTestimonialsResponse>>>>()

    val subscriptionResult =
        MutableLiveData<Resource<CommonResponse<ArrayList<GetSubscriptionResponse>>>>()

    /**
     * Nothing in this class reads this value back, so the caller must take the order data from
     * this stream when it builds the later verify request.
     */
    val razorPayOrderIdResult =
        MutableLiveData<Resource<CommonResponse<GetRazorPayOrderIdResponse>>>()

    val transactionVerifyResult =
        MutableLiveData<Resource<CommonResponse<String>>>()

    /**
     * Carries a Boolean payload, as deleteProfileResult does; every other write stream carries a
     * String.
     */
    val profileVisibilityResult =
        MutableLiveData<Resource<CommonResponse<Boolean>>>()

    val panCardVerifyResult =
        MutableLiveData<Resource<CommonResponse<String>>>()

    val cancelMembershipResult =
        MutableLiveData<Resource<CommonResponse<String>>>()

    val deleteProfileResult =
        MutableLiveData<Resource<CommonResponse<Boolean>>>()

    val fcmTokenResult =
        MutableLiveData<Resource<CommonResponse<String>>>()

    /**
     * Example of the shared pattern: observers first get loading, then whatever
     * getUserCompleteDetail returns, such as an error Resource, replaces it. Because postValue
     * hands values to the main thread, if the response is posted before loading is dispatched,
     * observers see only the response.
     */
    fun fetchUserCompleteDetail() {
        userCompleteDetailResult.postValue(Resource.loading(null))
        // If the ViewModel is cleared while the repository call is pending, viewModelScope cancels
        // the coroutine and no result is posted, leaving the stream at loading.
        viewModelScope.launch {
            val response = userProfileRepository.getUserCompleteDetail()
            userCompleteDetailResult.postValue(response)
        }
    }

    fun fetchUserEducationInfo() {
        userEducationInfoResult.postValue(Resource.loading(null))
        viewModelScope.launch {
            val response = userProfileRepository.getUserEducationInfo()
            userEducationInfoResult.postValue(response)
        }
    }

    fun fetchUserFamilyInfo() {
        userFamilyInfoResult.postValue(Resource.loading(null))
        viewModelScope.launch {
            val response = userProfileRepository.getUserFamilyInfo()
            userFamilyInfoResult.postValue(response)
        }
    }

    fun fetchUserPartnerPrefer() {
        userPartnerPreferResult.postValue(Resource.loading(null))
        viewModelScope.launch {
            val response = userProfileRepository.getUserPartnerPrefer()
            userPartnerPreferResult.postValue(response)
        }
    }

    /**
     * Sets five streams to Resource.idle(null), so observers attached later receive idle instead
     * of the last result, which LiveData would otherwise replay. The education, family, partner
     * preference and additional info reads, and every update stream, keep their values. A request
     * still in flight on a reset stream posts after this and replaces idle.
     */
    fun resetResults() {
        userCompleteDetailResult.postValue(Resource.idle(null))
        testimonialsResult.postValue(Resource.idle(null))
        subscriptionResult.postValue(Resource.idle(null))
        razorPayOrderIdResult.postValue(Resource.idle(null))
        transactionVerifyResult.postValue(Resource.idle(null))
    }

    fun updateFcmToken(fcmTokenRequest:UpdateFcmTokenRequest){
        fcmTokenResult.postValue(Resource.loading(null))
        viewModelScope.launch {
            val response = userProfileRepository.updateFcmToken(fcmTokenRequest)
            fcmTokenResult.postValue(response)
        }
    }

    fun updateProfileVisibility(profileVisibilityRequest: ProfileVisibilityRequest){
        profileVisibilityResult.postValue(Resource.loading(null))
        viewModelScope.launch {
            val response = userProfileRepository.updateProfileVisibility(profileVisibilityRequest)
            profileVisibilityResult.postValue(response)
        }
    }

    /**
     * The text updates take a prebuilt RequestBody, so the caller encodes the fields; this method
     * neither reads nor checks them.
     */
    fun updateUserAdditionalInfo(data: RequestBody){
        userAdditionalInfoUpdateResult.postValue(Resource.loading(null))
        viewModelScope.launch {
            val response = userProfileRepository.updateUserAdditionalInfo(data)
            userAdditionalInfoUpdateResult.postValue(response)
        }
    }

    fun updateUserEducationInfo(data: RequestBody){
        educationUpdateResult.postValue(Resource.loading(null))
        viewModelScope.launch {
            val response = userProfileRepository.updateUserEducationInfo(data)
            educationUpdateResult.postValue(response)
        }
    }

    fun updateUserFamilyInfo(data: RequestBody){
        familyUpdateResult.postValue(Resource.loading(null))
        viewModelScope.launch {
            val response = userProfileRepository.updateUserFamilyInfo(data)
            familyUpdateResult.postValue(response)
        }
    }

    /**
     * Sends one multipart part whose name and content type come entirely from the caller.
     */
    fun updateUserFamilyPhoto(data: MultipartBody.Part){
        familyPhotoUpdateResult.postValue(Resource.loading(null))
        viewModelScope.launch {
            val response = userProfileRepository.updateUserFamilyPhoto(data)
            familyPhotoUpdateResult.postValue(response)
        }
    }

    fun updateUserPartnerPrefer(data: RequestBody){
        userPartnerPreferUpdateResult.postValue(Resource.loading(null))
        viewModelScope.launch {
            val response = userProfileRepository.updateUserPartnerPrefer(data)
            userPartnerPreferUpdateResult.postValue(response)
        }
    }

    fun verifyPanCard(verifyPanCardRequest: VerifyPanCardRequest){
        panCardVerifyResult.postValue(Resource.loading(null))
        viewModelScope.launch {
            val response = userProfileRepository.verifyPanCard(verifyPanCardRequest)
            panCardVerifyResult.postValue(response)
        }
    }

    /**
     * Reports only through transactionVerifyResult; razorPayOrderIdResult keeps the earlier order
     * until resetResults sets it to idle.
     */
    fun verifyPaymentTransaction(getRazorPayTransactionVerifiedRequest: GetRazorPayTransactionVerifiedRequest){
        transactionVerifyResult.postValue(Resource.loading(null))
        viewModelScope.launch {
            val response = userProfileRepository.verifyPaymentTransaction(getRazorPayTransactionVerifiedRequest)
            transactionVerifyResult.postValue(response)
        }
    }

    fun cancelMembership(cancelMembershipRequest: CancelMembershipRequest){
        cancelMembershipResult.postValue(Resource.loading(null))
        viewModelScope.launch {
            val response = userProfileRepository.cancelMembership(cancelMembershipRequest)
            cancelMembershipResult.postValue(response)
        }
    }

    fun deleteProfile(deleteProfileReasonRequest: DeleteProfileReasonRequest){
        deleteProfileResult.postValue(Resource.loading(null))
        viewModelScope.launch {
            val response = userProfileRepository.deleteProfile(deleteProfileReasonRequest)
            deleteProfileResult.postValue(response)
        }
    }

    /**
     * Takes no argument, so nothing here selects which photo goes; the result lands in its own
     * stream rather than familyPhotoUpdateResult.
     */
    fun deleteUserFamilyPhoto(){
        familyPhotoDeleteResult.postValue(Resource.loading(null))
        viewModelScope.launch {
            val response = userProfileRepository.deleteUserFamilyPhoto()
            familyPhotoDeleteResult.postValue(response)
        }
    }

    fun getOrderIdForTransaction(getRazorPayOrderIdRequest: GetRazorPayOrderIdRequest){
        razorPayOrderIdResult.postValue(Resource.loading(null))
        viewModelScope.launch {
            val response = userProfileRepository.getOrderIdForTransaction(getRazorPayOrderIdRequest)
            razorPayOrderIdResult.postValue(response)
        }
    }

    fun getSubscriptionList() {
        subscriptionResult.postValue(Resource.loading(null))
        viewModelScope.launch {
            val response = userProfileRepository.getSubscriptionList()
            subscriptionResult.postValue(response)
        }
    }

    fun getTestimonialsList() {
        testimonialsResult.postValue(Resource.loading(null))
        viewModelScope.launch {
            val response = userProfileRepository.getTestimonialsList()
            testimonialsResult.postValue(response)
        }
    }

    /**
     * Fills the read stream paired with updateUserAdditionalInfo; resetResults does not clear it,
     * so a new observer receives whatever this last posted.
     */
    fun fetchUserAdditionalInfo() {
        userAdditionalInfoResult.postValue(Resource.loading(null))
        viewModelScope.launch {
            val response = userProfileRepository.getUserAdditionalInfo()
            userAdditionalInfoResult.postValue(response)
        }
    }
}
