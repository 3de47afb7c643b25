/*
 * Serves two paged user lists, chat users and connected users, and a set of one-shot chat
 * requests. Each list comes from a Pager over a paging source that reads through the API, cached
 * in viewModelScope. Each list is combined with its own StateFlow of local edit, remove and insert
 * events. On every emission of either source, all stored events are replayed in order onto the
 * latest page data. The request methods each post a loading Resource and then the repository
 * result to their own LiveData.
 */
package lib.wednicely.matrimony.chat.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter
import androidx.paging.insertFooterItem
import androidx.paging.insertHeaderItem
import androidx.paging.map
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import lib.wednicely.matrimony.api.ChatApi
import lib.wednicely.matrimony.chat.model.GetChatUserResponse
import lib.wednicely.matrimony.chat.model.GetConnectedUserResponse
import lib.wednicely.matrimony.chat.model.GetConversationOfUserResponse
import lib.wednicely.matrimony.chat.model.LinkUnLikeResponse
import lib.wednicely.matrimony.chat.pagingSource.ChatUserPagingSource
import lib.wednicely.matrimony.chat.pagingSource.ConnectedUserPagingSource
import lib.wednicely.matrimony.chat.repository.ChatRepository
import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponseII
import lib.wednicely.matrimony.matrimonyRoot.model.PagingResponse
import lib.wednicely.utils.resource.Resource
import okhttp3.MultipartBody

class ChatViewModel(
    private val chatApis: ChatApi,
    private val chatRepository: ChatRepository
) : ViewModel() {
    private val connectedUserList = Pager(PagingConfig(pageSize = 10), pagingSourceFactory = {
        ConnectedUserPagingSource(chatApis)
    }).flow

    private val chatUserList = Pager(PagingConfig(pageSize = 10), pagingSourceFactory = {
        ChatUserPagingSource(chatApis)
    }).flow

    /**
     * Each of these four holds a Resource that its matching method sets to loading first and later
     * replaces with the repository result. postValue is used, so values may be set from any thread
     * and reach observers on the main thread.
     */
    val userConversationResult = MutableLiveData<Resource<PagingResponse<GetConversationOfUserResponse>>>()
    val newMessageResult = MutableLiveData<Resource<CommonResponseII<GetConversationOfUserResponse?>>>()
    val likeUnLikeResult = MutableLiveData<Resource<CommonResponseII<String?>>>()
    val seenMessageResult = MutableLiveData<Resource<CommonResponseII<String?>>>()

    //ChatList

    private val chatEvents = MutableStateFlow<List<ChatListEvent>>(emptyList())

    /**
     * Edit and Remove find targets by id. The two insert events add their item without checking
     * whether that id is already present.
     */
    sealed class ChatListEvent {
        data class Edit(val sampleEntity: GetChatUserResponse) : ChatListEvent()

        data class Remove(val sampleEntity: GetChatUserResponse) : ChatListEvent()
        data class InsertItemHeader(val sampleEntity: GetChatUserResponse) : ChatListEvent()
        data class InsertItemFooter(val sampleEntity: GetChatUserResponse) : ChatListEvent()
    }

    /**
     * Builds a new PagingData for one event and leaves the input unchanged. Remove drops every
     * item whose id matches. Edit swaps in the event's object for each matching id. Because events
     * are applied in sequence, [Remove(id 5), InsertItemHeader(id 5)] first filters out item 5 and
     * then puts it at the top, which moves it there.
     */
    private fun applyChatListEvents(
        pagingData: PagingData<GetChatUserResponse>,
        event: ChatListEvent
    ): PagingData<GetChatUserResponse> = when (event) {
        is ChatListEvent.Remove -> {
            pagingData.filter { it.id != event.sampleEntity.id }
        }

        is ChatListEvent.InsertItemHeader -> {
            pagingData.insertHeaderItem(item = event.sampleEntity)
        }

        is ChatListEvent.InsertItemFooter -> {
            pagingData.insertFooterItem(item = event.sampleEntity)
        }

        is ChatListEvent.Edit -> {
            pagingData.map {
                if (it.id == event.sampleEntity.id) {
                    event.sampleEntity
                } else {
                    it
                }
            }
        }
    }


    /**
     * cachedIn comes before combine, so already loaded pages are kept in viewModelScope and the
     * event overlay runs on top of them. Events are stored as a full list, not as one-off changes.
     * Each new page load or refresh therefore receives every overlay again, starting from the
     * server data.
     */
    private val combinedChatList =
        combine(Pager(PagingConfig(pageSize = 10), pagingSourceFactory = {
            ChatUserPagingSource(chatApis)
        }).flow.cachedIn(viewModelScope), chatEvents) { pagingData, events ->
            var result = pagingData
            events.forEach { event ->
                result = applyChatListEvents(result, event)
            }
            result
        }
    /**
     * asLiveData collects the combined flow only while the LiveData has active observers.
     */
    private val combinedChatLiveData = combinedChatList.asLiveData()

    val chatListLiveData: LiveData<PagingData<GetChatUserResponse>>
        get() = combinedChatLiveData

    //Connected List

    private val connectedEvents = MutableStateFlow<List<ConnectedListEvent>>(emptyList())

    sealed class ConnectedListEvent {
        data class Edit(val sampleEntity: GetConnectedUserResponse) : ConnectedListEvent()

        data class Remove(val sampleEntity: GetConnectedUserResponse) : ConnectedListEvent()
        data class InsertItemHeader(val sampleEntity: GetConnectedUserResponse) : ConnectedListEvent()

        data class InsertItemFooter(val sampleEntity: GetConnectedUserResponse) : ConnectedListEvent()
    }

    private fun applyConnectedListEvents(
        pagingData: PagingData<GetConnectedUserResponse>,
        event: ConnectedListEvent
    ): PagingData<GetConnectedUserResponse> = when (event) {
        is ConnectedListEvent.Remove -> {
            pagingData.filter { it.id != event.sampleEntity.id }
        }

        is ConnectedListEvent.InsertItemHeader -> {
            pagingData.insertHeaderItem(item = event.sampleEntity)
        }

        is ConnectedListEvent.InsertItemFooter -> {
            pagingData.insertFooterItem(item = event.sampleEntity)
        }

        is ConnectedListEvent.Edit -> {
            pagingData.map {
                if (it.id == event.sampleEntity.id) {
                    event.sampleEntity
                } else {
                    it
                }
            }
        }
    }

    /**
     * Works the same way as the chat list, using connectedEvents and applyConnectedListEvents over
     * a separate pager. The two lists never share events.
     */
    private val combinedConnectedList =
        combine(Pager(PagingConfig(pageSize = 10), pagingSourceFactory = {
            ConnectedUserPagingSource(chatApis)
        }).flow.cachedIn(viewModelScope), connectedEvents) { pagingData, events ->
            var result = pagingData
            events.forEach { event ->
                result = applyConnectedListEvents(result, event)
            }
            result
        }


    private val combinedConnectedLiveData = combinedConnectedList.asLiveData()

    val connectedListLiveData: LiveData<PagingData<GetConnectedUserResponse>>
        get() = combinedConnectedLiveData

    /**
     * Resetting both event lists makes each combine emit the unmodified server pages. Without
     * this, every stored event keeps being replayed on later emissions. For example, an
     * InsertItemHeader would still add its item even after a refresh returns that item from the
     * server.
     */
    fun clearListEvents() {
        chatEvents.value = emptyList()
        connectedEvents.value = emptyList()
    }

    /**
     * Loading is posted before the coroutine starts, so observers see it at once. If calls
     * overlap, they all post to the same LiveData, and whichever finishes last leaves its result
     * there.
     */
    fun getUserConversationList(page: Int, userId: String) {
        userConversationResult.postValue(Resource.loading(null))
        viewModelScope.launch {
            val result = chatRepository.getUserConversationList(page, userId)
            userConversationResult.postValue(result)
        }
    }

    /**
     * Assigning a new, longer list always changes the StateFlow value, even when the same event is
     * added twice, so the chat list is rebuilt each time. Events accumulate until clearListEvents
     * is called.
     */
    fun addChatEvent(sampleViewEvents: ChatListEvent) {
        chatEvents.value = chatEvents.value + sampleViewEvents
    }

    fun addConnectedEvent(sampleViewEvents: ConnectedListEvent) {
        connectedEvents.value = connectedEvents.value + sampleViewEvents
    }

    /**
     * Follows the same loading-then-result sequence on likeUnLikeResult, forwarding the id and
     * body unchanged to the repository.
     */
    fun postLikeUnLikeMessage(id: String, linkUnLikeResponse: LinkUnLikeResponse) {
        likeUnLikeResult.postValue(Resource.loading(null))
        viewModelScope.launch {
            val result = chatRepository.postLikeUnLikeMessage(id, linkUnLikeResponse)
            likeUnLikeResult.postValue(result)
        }
    }

    /**
     * A null id or part is passed to the repository as is. Type is also forwarded without any
     * check.
     */
    fun postNewMessage(id: String?, part: MultipartBody.Part?, type: Int) {
        newMessageResult.postValue(Resource.loading(null))
        viewModelScope.launch {
            val result = chatRepository.postNewMessage(id, part, type)
            newMessageResult.postValue(result)
        }
    }

    /**
     * Posts loading, then whatever the repository returns for marking the given id as seen.
     */
    fun postSeenMessage(id: String) {
        seenMessageResult.postValue(Resource.loading(null))
        viewModelScope.launch {
            val result = chatRepository.postSeenMessage(id)
            seenMessageResult.postValue(result)
        }
    }

}
