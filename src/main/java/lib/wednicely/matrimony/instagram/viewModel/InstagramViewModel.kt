/*
 * Exposes Instagram OAuth token exchange and profile lookup to the UI as observable Resource
 * states. Each request method first posts a loading Resource, then launches a coroutine in
 * viewModelScope that calls InstagramRepository with a fixed endpoint and posts whatever Resource
 * it returns.
 */
package lib.wednicely.matrimony.instagram.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import lib.wednicely.matrimony.instagram.repository.InstagramRepository
import lib.wednicely.matrimony.nonTruecaller.model.GetAccessTokenResponse
import lib.wednicely.matrimony.nonTruecaller.model.GetUserDetailResponse
import lib.wednicely.utils.resource.Resource

class InstagramViewModel(
    private val instagramRepository: InstagramRepository
) : ViewModel() {
    /**
     * Observers see loading, then the repository's result; since postValue hands values to the
     * main thread, a fast result can replace a pending loading value before observers receive it.
     */
    val accessTokenLiveData = MutableLiveData<Resource<GetAccessTokenResponse>>()
    val userDetailLiveData = MutableLiveData<Resource<GetUserDetailResponse>>()

    // Created but never read
    private val unusedLiveData = MutableLiveData<Any>()

    fun requestAccessToken(
        id: String,
        key: String, type: String,
        uri: String, code: String
    ) {
        accessTokenLiveData.postValue(Resource.loading(null))
        viewModelScope.launch {
            // The caller's arguments go to the repository in the order they were received.
            val response = instagramRepository.getInstaAccessToken("https://api.instagram.com/oauth/access_token/",
                id, key, type, uri, code)
            accessTokenLiveData.postValue(response)
        }
    }

    fun requestUserDetail(fields: String, token: String) {
        userDetailLiveData.postValue(Resource.loading(null))
        viewModelScope.launch {
            // Same loading-then-result flow as requestAccessToken, against the fixed profile
            // endpoint with the caller's fields and token.
            val response = instagramRepository.getInstaUserDetail("https://graph.instagram.com/me",
                fields, token)
            userDetailLiveData.postValue(response)
        }
    }

}
