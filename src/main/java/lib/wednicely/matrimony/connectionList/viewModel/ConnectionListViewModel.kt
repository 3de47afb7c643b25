/*
 * Holds the state for the connection-list screens. Each public action method posts a loading
 * Resource to one MutableLiveData, runs one repository call in viewModelScope, and posts the
 * Resource it returns to that same LiveData. The LiveData fields form three groups:
 * recommendations, received requests, and sent or block actions. The two reset methods overwrite
 * the recommendation and received groups with fixed states. No method reads another's LiveData, so
 * the UI may call them in any order and only observes the fields.
 */
package lib.wednicely.matrimony.connectionList.viewModel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import lib.wednicely.matrimony.chat.data.ConnectionApi
import lib.wednicely.matrimony.connectionList.model.BlockReasonRequest
import lib.wednicely.matrimony.connectionList.model.GetConnectionResponse
import lib.wednicely.matrimony.connectionList.model.GetReceivedConnectionResponse
import lib.wednicely.matrimony.connectionList.model.LoadingDataResponse
import lib.wednicely.matrimony.connectionList.model.ViewSentConnectionResponse
import lib.wednicely.matrimony.connectionList.repository.ConnectionListRepository
import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponse
import lib.wednicely.utils.resource.Resource
import lib.wednicely.utils.resource.ResultStatus

class ConnectionListViewModel constructor(
    private val connectionListRepository: ConnectionListRepository,
    connectionApi: ConnectionApi,
) : ViewModel() {

    /**
     * Shared fixed states, each built with two null arguments. Only the reset methods use them, so
     * the same two instances are posted into every LiveData they clear.
     */
    private val successState: Resource<Nothing> = Resource(ResultStatus.SUCCESS, null, null)
    private val errorState: Resource<Nothing> = Resource(ResultStatus.ERROR, null, null)

    private val tag = "ConnectionListViewModel"

    /**
     * Filled by loadRecommendationList: first a loading Resource, then the repository's result,
     * which may be success or error.
     */
    val recommendationList =
            MutableLiveData<Resource<CommonResponse<GetConnectionResponse>>>()

    val requestRecommendationResult =
            MutableLiveData<Resource<CommonResponse<String>>>()

    val rejectRecommendationResult =
            MutableLiveData<Resource<CommonResponse<String>>>()

    /**
     * Filled only by loadLoadingRecommendation, separately from recommendationList, so each can
     * show its own progress.
     */
    val loadingRecommendation = MutableLiveData<Resource<CommonResponse<LoadingDataResponse>>>()

    val receivedList =
            MutableLiveData<Resource<CommonResponse<GetReceivedConnectionResponse>>>()

    val acceptReceivedResult =
            MutableLiveData<Resource<CommonResponse<String>>>()

    val rejectReceivedResult =
            MutableLiveData<Resource<CommonResponse<String>>>()

    val loadingReceived = MutableLiveData<Resource<CommonResponse<LoadingDataResponse>>>()

    val sentList =
            MutableLiveData<Resource<CommonResponse<ViewSentConnectionResponse>>>()

    val revokeSentResult =
            MutableLiveData<Resource<CommonResponse<String>>>()

    val blockUserResult =
            MutableLiveData<Resource<CommonResponse<String>>>()

    val blockConnectionResult =
            MutableLiveData<Resource<CommonResponse<String>>>()

    fun loadRecommendationList() {
        // Loading is posted before the coroutine starts, so observers can show progress at once.
        // postValue works from any thread, so the caller need not be on the main thread.
        recommendationList.postValue(Resource.loading(null))
        // viewModelScope cancels this coroutine when the ViewModel is cleared, so nothing is
        // posted after that. A second call starts another coroutine without cancelling the first,
        // and the value left in the LiveData comes from whichever request finishes last.
        viewModelScope.launch {
            val response = connectionListRepository.getRecommendationList()
            recommendationList.postValue(response)
        }
    }

    fun requestRecommendation(id: String) {
        // Only the two recommendation actions log their id. The received, sent and block actions
        // do not log.
        Log.d(tag, "requestRecommendation() called with: id = $id")
        requestRecommendationResult.postValue(Resource.loading(null))
        viewModelScope.launch {
            val result = connectionListRepository.requestRecommendation(id)
            requestRecommendationResult.postValue(result)
        }
    }

    fun rejectRecommendation(id: String) {
        Log.d(tag, "rejectRecommendation() called with: id = $id")
        rejectRecommendationResult.postValue(Resource.loading(null))
        viewModelScope.launch {
            val result = connectionListRepository.rejectRecommendation(id)
            rejectRecommendationResult.postValue(result)
        }
    }

    fun loadLoadingRecommendation() {
        loadingRecommendation.postValue(Resource.loading(null))
        viewModelScope.launch {
            val result = connectionListRepository.getLoadingRecommendation()
            loadingRecommendation.postValue(result)
        }
    }

    // Posts success then error to clear the last state of each recommendation observer
    fun resetRecommendationStates() {
        // postValue hands the value to the main thread and keeps only the newest pending one. If
        // both posts land before the main thread runs, observers get only errorState. In every
        // case, each LiveData ends up holding errorState.
        recommendationList.postValue(successState)
        recommendationList.postValue(errorState)
        requestRecommendationResult.postValue(successState)
        requestRecommendationResult.postValue(errorState)
        rejectRecommendationResult.postValue(successState)
        rejectRecommendationResult.postValue(errorState)
        loadingRecommendation.postValue(successState)
        loadingRecommendation.postValue(errorState)
    }

    fun loadReceivedList() {
        receivedList.postValue(Resource.loading(null))
        viewModelScope.launch {
            // Unlike the recommendation list, this call takes no id. Its result replaces whatever
            // receivedList held, including a reset state.
            val response = connectionListRepository.requestToGetReceivedList()
            receivedList.postValue(response)
        }
    }

    fun acceptReceived(id: String) {
        acceptReceivedResult.postValue(Resource.loading(null))
        viewModelScope.launch {
            val response = connectionListRepository.acceptReceived(id)
            acceptReceivedResult.postValue(response)
        }
    }

    fun rejectReceived(id: String) {
        rejectReceivedResult.postValue(Resource.loading(null))
        viewModelScope.launch {
            val response = connectionListRepository.rejectReceived(id)
            rejectReceivedResult.postValue(response)
        }
    }

    fun loadLoadingReceived() {
        loadingReceived.postValue(Resource.loading(null))
        viewModelScope.launch {
            val response = connectionListRepository.getLoadingReceived()
            loadingReceived.postValue(response)
        }
    }

    // Posts success then error to clear the last state of each received-list observer
    fun resetReceivedStates() {
        // Same two-post pattern as resetRecommendationStates, over the four received-side
        // LiveData. Sent, revoke and block results are not reset here or anywhere else in this
        // class.
        receivedList.postValue(successState)
        receivedList.postValue(errorState)
        acceptReceivedResult.postValue(successState)
        acceptReceivedResult.postValue(errorState)
        rejectReceivedResult.postValue(successState)
        rejectReceivedResult.postValue(errorState)
        loadingReceived.postValue(successState)
        loadingReceived.postValue(errorState)
    }

    fun viewCompleteDetail(id: String) {
        // The detail response for this id goes into sentList, so sentList observers see a loading
        // state and then this response.
        sentList.postValue(Resource.loading(null))
        viewModelScope.launch {
            val response = connectionListRepository.viewCompleteDetail(id)
            sentList.postValue(response)
        }
    }

    fun revokeSent(id: String) {
        // revokeSentResult reports only the revoke outcome. sentList is not reloaded here, so the
        // caller must call viewCompleteDetail again to refresh it.
        revokeSentResult.postValue(Resource.loading(null))
        viewModelScope.launch {
            val response = connectionListRepository.revokeSent(id)
            revokeSentResult.postValue(response)
        }
    }

    /**
     * Both block methods take the same id and BlockReasonRequest but use different repository
     * calls. Each reports to its own LiveData, so blocking a user and blocking a connection can be
     * observed separately.
     */
    fun requestToBlockUser(id: String, blockReasonRequest: BlockReasonRequest) {
        blockUserResult.postValue(Resource.loading(null))
        viewModelScope.launch {
            val response = connectionListRepository.requestToBlockUser(id, blockReasonRequest)
            blockUserResult.postValue(response)
        }
    }

    fun requestToBlockConnection(id: String, blockReasonRequest: BlockReasonRequest) {
        blockConnectionResult.postValue(Resource.loading(null))
        viewModelScope.launch {
            val response = connectionListRepository.requestToBlockConnection(id,blockReasonRequest)
            blockConnectionResult.postValue(response)
        }
    }
}
