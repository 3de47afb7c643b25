/*
 * Drives four independent requests (send OTP, verify OTP, fetch registration status, update the
 * FCM token), each with its own LiveData holder. Every request method first posts a loading
 * Resource and then launches a coroutine in viewModelScope that calls the matching repository
 * method and posts whatever Resource it returns. Observers therefore see loading, then the
 * repository's success or error state. No call order is enforced, and nothing is shared between
 * the four channels.
 */
package lib.wednicely.matrimony.phoneNoVerification.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import lib.wednicely.matrimony.getStrated.model.GetUserRegistrationStatusResponse
import lib.wednicely.matrimony.getStrated.model.UpdateFcmTokenRequest
import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponse
import lib.wednicely.matrimony.phoneNoVerification.model.GetPhoneOTPResponse
import lib.wednicely.matrimony.phoneNoVerification.model.GetUserAuthTokenResponse
import lib.wednicely.matrimony.phoneNoVerification.model.GetUserValidateOtpRequest
import lib.wednicely.matrimony.phoneNoVerification.repository.AuthVerificationRepository
import lib.wednicely.utils.resource.Resource

class AuthVerificationViewModel(
    private val authVerificationRepository: AuthVerificationRepository
) : ViewModel() {

    /**
     * Starts with no value, so an observer receives nothing until getOtp has posted the loading
     * state.
     */
    private val otpResult: MutableLiveData<Resource<GetPhoneOTPResponse?>> =
        MutableLiveData()

    private val authTokenResult: MutableLiveData<Resource<GetUserAuthTokenResponse?>> =
        MutableLiveData()
    private val registrationStatusResult: MutableLiveData<Resource<GetUserRegistrationStatusResponse?>> =
        MutableLiveData()

    private val fcmTokenResult: MutableLiveData<Resource<CommonResponse<String>?>> =
        MutableLiveData()

    /**
     * Returns the mutable holder itself, so callers can observe it and also post into it.
     */
    fun getOtpResult(): MutableLiveData<Resource<GetPhoneOTPResponse?>> {
        return otpResult
    }

    fun getFcmTokenResult(): MutableLiveData<Resource<CommonResponse<String>?>> {
        return fcmTokenResult
    }


    fun getAuthTokenResult(): MutableLiveData<Resource<GetUserAuthTokenResponse?>> {
        return authTokenResult
    }

    fun getRegistrationStatusResult(): MutableLiveData<Resource<GetUserRegistrationStatusResponse?>> {
        return registrationStatusResult
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    fun getOtp(code: String, mobile: String) {
        // Loading is posted before the launch, so it reaches observers ahead of the result;
        // postValue delivers on the main thread, and two posts made before delivery leave only the
        // last one visible.
        otpResult.postValue(Resource.loading(null))
        // The coroutine belongs to viewModelScope and is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            val result = authVerificationRepository.getOtp(code, mobile)
            otpResult.postValue(result)
        }
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    fun verifyOtp(getUserValidateOtpRequest: GetUserValidateOtpRequest) {
        authTokenResult.postValue(Resource.loading(null))
        viewModelScope.launch {
            val result = authVerificationRepository.verifyOtp(getUserValidateOtpRequest)
            authTokenResult.postValue(result)
        }
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    fun requestToRegistrationStatus() {
        registrationStatusResult.postValue(Resource.loading(null))
        viewModelScope.launch {
            val result = authVerificationRepository.requestToRegistrationStatus()
            registrationStatusResult.postValue(result)
        }
    }

    /**
     * Same pattern, posting into the CommonResponse<String> channel.
     */
    fun updateFcmToken(fcmTokenRequest: UpdateFcmTokenRequest) {
        fcmTokenResult.postValue(Resource.loading(null))
        viewModelScope.launch {
            val result = authVerificationRepository.updateFcmToken(fcmTokenRequest)
            fcmTokenResult.postValue(result)
        }
    }

}
