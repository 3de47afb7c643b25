/*
 * Connects the UI to SosAuthRepository for the sign-in steps: LinkedIn token, profile and email
 * requests, two kinds of TrueCaller verification, a registration status lookup and an FCM token
 * update. Every public method follows one pattern: it posts a loading Resource to its own
 * MutableLiveData, then launches a coroutine in viewModelScope that awaits the matching repository
 * call and posts the Resource it returns. Each LiveData is written by only one method, so
 * observers tell results apart by which field changes. The class keeps no state between calls and
 * does not enforce any call order.
 */
package lib.wednicely.matrimony.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import lib.wednicely.matrimony.auth.repository.SosAuthRepository
import lib.wednicely.matrimony.getStrated.model.DefaultTrueCallerRequest
import lib.wednicely.matrimony.getStrated.model.GetUserGuestInLinkedInResponse
import lib.wednicely.matrimony.getStrated.model.GetUserRegistrationStatusResponse
import lib.wednicely.matrimony.getStrated.model.LinkedInAccessTokenModel
import lib.wednicely.matrimony.getStrated.model.LinkedInEmailModel
import lib.wednicely.matrimony.getStrated.model.LinkedInProfileModel
import lib.wednicely.matrimony.getStrated.model.LinkedInRequest
import lib.wednicely.matrimony.getStrated.model.TrueCallerRequest
import lib.wednicely.matrimony.getStrated.model.UpdateFcmTokenRequest
import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponse
import lib.wednicely.matrimony.phoneNoVerification.model.GetUserAuthTokenResponse
import lib.wednicely.utils.resource.Resource

/**
 * The repository comes in through the constructor, so creating this ViewModel needs a factory or
 * injector that supplies it.
 */
class SosAuthViewModel(private val sosAuthRepository: SosAuthRepository) : ViewModel() {

    /**
     * These fields are public MutableLiveData, so code outside the class can also set them. Each
     * one gets a loading value first and then the repository's Resource.
     */
    val linkedInAccessTokenLiveData = MutableLiveData<Resource<LinkedInAccessTokenModel>>()
    val linkedInProfileLiveData = MutableLiveData<Resource<LinkedInProfileModel>>()
    val linkedInEmailLiveData = MutableLiveData<Resource<LinkedInEmailModel>>()
    /**
     * This field and defaultTrueCallerLiveData hold the same response type but are fed by
     * different methods, so observe the one that matches the call you made.
     */
    val trueCallerLiveData = MutableLiveData<Resource<GetUserAuthTokenResponse>>()
    val linkedInGuestLiveData = MutableLiveData<Resource<GetUserGuestInLinkedInResponse>>()
    val registrationStatusLiveData = MutableLiveData<Resource<GetUserRegistrationStatusResponse>>()
    val defaultTrueCallerLiveData = MutableLiveData<Resource<GetUserAuthTokenResponse>>()
    val fcmTokenLiveData = MutableLiveData<Resource<CommonResponse<String>>>()

    fun defaultRequestToVerifyTrueCallerNo(defaultTrueCallerRequest: DefaultTrueCallerRequest) {
        println("defaultRequestToVerifyTrueCallerNo")
        // postValue passes the value to the main thread. If the response is posted before that
        // hand-off runs, observers see only the response and never the loading state.
        defaultTrueCallerLiveData.postValue(Resource.loading(null))
        // viewModelScope cancels this coroutine when the ViewModel is cleared, so a reply that
        // arrives after that point is never posted.
        viewModelScope.launch {
            println("defaultRequestToVerifyTrueCallerNo1111")
            val response = sosAuthRepository.defaultRequestToVerifyTrueCallerNo(defaultTrueCallerRequest)
            println("defaultRequestToVerifyTrueCallerNo22222")
            defaultTrueCallerLiveData.postValue(response)
        }
    }

    /**
     * The projection and token are passed to the repository unchanged.
     */
    fun requestLinkedInEmail(projection: String, token: String) {
        linkedInEmailLiveData.postValue(Resource.loading(null))
        viewModelScope.launch {
            val response = sosAuthRepository.requestLinkedInEmail(projection, token)
            linkedInEmailLiveData.postValue(response)
        }
    }

    fun requestLinkedInProfileDetail(projection: String, token: String) {
        linkedInProfileLiveData.postValue(Resource.loading(null))
        viewModelScope.launch {
            val response = sosAuthRepository.requestLinkedInProfileDetail(projection, token)
            linkedInProfileLiveData.postValue(response)
        }
    }

    /**
     * All five strings go to the repository in this order. Calling again while a request is
     * pending starts a second coroutine, and whichever one finishes last sets the LiveData.
     */
    fun requestLinkedInToken(clientId: String, clientKey: String, grantType: String, uri: String, code: String) {
        linkedInAccessTokenLiveData.postValue(Resource.loading(null))
        viewModelScope.launch {
            val response = sosAuthRepository.requestLinkedInToken(clientId, clientKey, grantType, uri, code)
            linkedInAccessTokenLiveData.postValue(response)
        }
    }

    fun requestToRegistrationStatus() {
        registrationStatusLiveData.postValue(Resource.loading(null))
        viewModelScope.launch {
            val response = sosAuthRepository.requestToRegistrationStatus()
            registrationStatusLiveData.postValue(response)
        }
    }

    /**
     * The result is a CommonResponse<String> wrapped in a Resource, posted to fcmTokenLiveData.
     */
    fun updateFcmToken(fcmTokenRequest: UpdateFcmTokenRequest) {
        fcmTokenLiveData.postValue(Resource.loading(null))
        viewModelScope.launch {
            val response = sosAuthRepository.updateFcmToken(fcmTokenRequest)
            fcmTokenLiveData.postValue(response)
        }
    }

    fun verifyLinkedIN(linkedInRequest: LinkedInRequest) {
        linkedInGuestLiveData.postValue(Resource.loading(null))
        viewModelScope.launch {
            val response = sosAuthRepository.verifyLinkedIN(linkedInRequest)
            linkedInGuestLiveData.postValue(response)
        }
    }

    /**
     * This is the same loading-then-result pattern, feeding trueCallerLiveData.
     */
    fun verifyTrueCallerNo( trueCallerRequest: TrueCallerRequest) {
        trueCallerLiveData.postValue(Resource.loading(null))
        viewModelScope.launch {
            val response = sosAuthRepository.verifyTrueCallerNo(trueCallerRequest)
            trueCallerLiveData.postValue(response)
        }
    }
}
