/*
 * Submits the additional basic-detail form through the repository and reports progress on one
 * LiveData, posting a loading state first and then the returned Resource.
 */
package lib.wednicely.matrimony.onBoardingPhaseTwo.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponse
import lib.wednicely.matrimony.onBoardingPhaseTwo.model.UserBasicInfoRegistrationIIRequest
import lib.wednicely.matrimony.profilephasetwo.repository.ProfilePhaseTwoRepository
import lib.wednicely.utils.resource.Resource

class ProfilePhaseTwoViewModel(private val repository: ProfilePhaseTwoRepository) : ViewModel() {

    /**
     * Observers first get Resource.loading with no data, then the repository's Resource for that
     * same request.
     */
    val responseLiveData:MutableLiveData<Resource<CommonResponse<String>>> = MutableLiveData()

    fun submitUserAdditionalBasicDetail(userBasicInfoRegistrationIIRequest : UserBasicInfoRegistrationIIRequest)  {

        responseLiveData.postValue(Resource.loading(null))
        // Runs in viewModelScope, so the request is cancelled and nothing is posted once the
        // ViewModel is cleared.
        viewModelScope.launch{
            val response = repository.submitUserAdditionalBasicDetail(userBasicInfoRegistrationIIRequest)
            responseLiveData.postValue(response)
        }
    }
}
