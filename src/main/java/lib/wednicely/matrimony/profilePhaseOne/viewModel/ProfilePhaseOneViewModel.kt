/*
 * Drives loading and submitting the user's basic details for profile phase one. Each action posts
 * a loading Resource to its own LiveData, then launches a coroutine in viewModelScope that awaits
 * the repository and posts the returned Resource, so observers see loading followed by success or
 * error.
 */
package lib.wednicely.matrimony.profilePhaseOne.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponse
import lib.wednicely.matrimony.onBoardingPhaseOne.model.UserBasicDetailResponse
import lib.wednicely.matrimony.onBoardingPhaseOne.model.UserBasicInfoRegistrationIRequest
import lib.wednicely.matrimony.profilePhaseOne.repository.ProfilePhaseOneRepository
import lib.wednicely.utils.resource.Resource

class ProfilePhaseOneViewModel(
    private val profilePhaseOneRepository: ProfilePhaseOneRepository
    ) : ViewModel() {

    /**
     * Holds the submission state; a second submit launches another coroutine, and whichever
     * finishes last sets the final value.
     */
    val submitResultLiveData = MutableLiveData<Resource<CommonResponse<String>>>()
    val userBasicDetailLiveData = MutableLiveData<Resource<CommonResponse<UserBasicDetailResponse>>>()

    fun requestUserBasicDetail() {
        userBasicDetailLiveData.postValue(Resource.loading(null))
        viewModelScope.launch {
            val response = profilePhaseOneRepository.getUserBasicDetail()
            userBasicDetailLiveData.postValue(response)
        }
    }

    fun submitUserBasicDetail(userBasicInfoRegistrationIRequest: UserBasicInfoRegistrationIRequest) {
        submitResultLiveData.postValue(Resource.loading(null))
        viewModelScope.launch {
            val response =
                profilePhaseOneRepository.submitUserBasicDetail(userBasicInfoRegistrationIRequest)
            submitResultLiveData.postValue(response)
        }
    }


}
