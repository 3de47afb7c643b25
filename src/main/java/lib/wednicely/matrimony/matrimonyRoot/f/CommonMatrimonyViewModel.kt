/*
 * Keeps one MutableLiveData per repository response type, each paired with a request function that
 * fills it. Every request function first posts a loading Resource with null data, then launches a
 * coroutine in viewModelScope that calls the matching repository method and posts its Resource to
 * the same LiveData. Observers therefore see loading, then the repository's result. The pairs
 * share no state and can be called in any order or at the same time.
 */
package lib.wednicely.matrimony.matrimonyRoot.f

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import lib.wednicely.matrimony.matrimonyRoot.repository.CommonMatrimonyRepository
import lib.wednicely.matrimony.matrimonyRoot.model.CityResponse
import lib.wednicely.matrimony.matrimonyRoot.model.CommunityResponse
import lib.wednicely.matrimony.matrimonyRoot.model.HeightResponse
import lib.wednicely.matrimony.matrimonyRoot.model.HighestEducationResponse
import lib.wednicely.matrimony.matrimonyRoot.model.IncomeRangeResponse
import lib.wednicely.matrimony.matrimonyRoot.model.InterestResponse
import lib.wednicely.matrimony.matrimonyRoot.model.MotherTongueResponse
import lib.wednicely.matrimony.matrimonyRoot.model.OccupationResponse
import lib.wednicely.matrimony.matrimonyRoot.model.ReligionResponse
import lib.wednicely.matrimony.matrimonyRoot.model.SettleDownResponse
import lib.wednicely.matrimony.matrimonyRoot.model.SupportInfoResponse
import lib.wednicely.utils.resource.Resource

/**
 * The repository is the only dependency. Every LiveData is public and mutable, so outside code can
 * observe it and could also post to it directly.
 */
class CommonMatrimonyViewModel(
    private val commonMatrimonyRepository: CommonMatrimonyRepository,
) : ViewModel() {

    val supportInfo = MutableLiveData<Resource<SupportInfoResponse>>()
    fun requestSupportInfo() {
        // Loading is posted before the coroutine starts so observers can show progress. postValue
        // only hands the value to the main thread later, so if the result is posted before that
        // dispatch runs, observers get only the result and never see loading.
        supportInfo.postValue(Resource.loading(null))
        // The coroutine belongs to viewModelScope and is cancelled when the view model is cleared.
        viewModelScope.launch {
            val responseLiveData = commonMatrimonyRepository.requestToGetSupportInfo()
            // The repository's Resource is posted unchanged, so whether it is a success or an
            // error is decided in the repository.
            supportInfo.postValue(responseLiveData)
        }
    }

    val religion = MutableLiveData<Resource<ReligionResponse>>()
    fun requestReligionList() {
        religion.postValue(Resource.loading(null))
        viewModelScope.launch {
            val responseLiveData = commonMatrimonyRepository.requestToGetReligionList()
            religion.postValue(responseLiveData)
        }
    }

    val community = MutableLiveData<Resource<CommunityResponse>>()
    /**
     * query and isShowDialog go straight to the repository. If this runs twice, for example with
     * "a" and then "ab", each coroutine posts when it finishes. The observed list is whichever
     * request completes last, not necessarily the latest query.
     */
    fun requestCommunityList(query: String, isShowDialog: Boolean) {
        community.postValue(Resource.loading(null))
        viewModelScope.launch {
            val responseLiveData = commonMatrimonyRepository.requestToGetCommunityList(query, isShowDialog)
            community.postValue(responseLiveData)
        }
    }

    val height = MutableLiveData<Resource<HeightResponse>>()
    fun requestHeightList() {
        height.postValue(Resource.loading(null))
        viewModelScope.launch {
            val responseLiveData = commonMatrimonyRepository.requestToGetHeightList()
            height.postValue(responseLiveData)
        }
    }

    val city = MutableLiveData<Resource<CityResponse>>()
    fun requestCityList(query: String, isShowDialog: Boolean) {
        city.postValue(Resource.loading(null))
        viewModelScope.launch {
            val responseLiveData = commonMatrimonyRepository.requestToGetCityList(query, isShowDialog)
            city.postValue(responseLiveData)
        }
    }

    val occupation = MutableLiveData<Resource<OccupationResponse>>()
    fun requestOccupationList(query: String, isShowDialog: Boolean) {
        occupation.postValue(Resource.loading(null))
        viewModelScope.launch {
            val responseLiveData = commonMatrimonyRepository.requestToGetOccupationList(query, isShowDialog)
            occupation.postValue(responseLiveData)
        }
    }

    val incomeRange = MutableLiveData<Resource<IncomeRangeResponse>>()
    fun requestIncomeRangeList() {
        incomeRange.postValue(Resource.loading(null))
        viewModelScope.launch {
            val responseLiveData = commonMatrimonyRepository.requestToGetIncomeRangeList()
            incomeRange.postValue(responseLiveData)
        }
    }

    val motherTongue = MutableLiveData<Resource<MotherTongueResponse>>()
    fun requestMotherTongueList(query: String, isShowDialog: Boolean) {
        motherTongue.postValue(Resource.loading(null))
        viewModelScope.launch {
            val responseLiveData = commonMatrimonyRepository.requestToGetMotherTongueList(query, isShowDialog)
            motherTongue.postValue(responseLiveData)
        }
    }

    val interest = MutableLiveData<Resource<InterestResponse>>()
    fun requestInterestList() {
        interest.postValue(Resource.loading(null))
        viewModelScope.launch {
            val responseLiveData = commonMatrimonyRepository.requestToGetInterestList()
            interest.postValue(responseLiveData)
        }
    }

    val settleDown = MutableLiveData<Resource<SettleDownResponse>>()
    fun requestSettleDownList() {
        settleDown.postValue(Resource.loading(null))
        viewModelScope.launch {
            val responseLiveData = commonMatrimonyRepository.requestToGetSettleDownList()
            settleDown.postValue(responseLiveData)
        }
    }

    val highestEducation = MutableLiveData<Resource<HighestEducationResponse>>()
    /**
     * The same query-taking pattern is used by community, city, occupation and mother tongue.
     * Support info, religion, height, income range, interest and settle down take no arguments.
     */
    fun requestHighestEducationList(query: String, isShowDialog: Boolean) {
        highestEducation.postValue(Resource.loading(null))
        viewModelScope.launch {
            val responseLiveData = commonMatrimonyRepository.requestToGetHighestEducationList(query, isShowDialog)
            highestEducation.postValue(responseLiveData)
        }
    }
}
