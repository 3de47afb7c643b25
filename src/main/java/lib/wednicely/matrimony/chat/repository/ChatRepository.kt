/*
 * Wraps four ChatApi calls (a conversation page, liking or unliking a message, posting a message
 * and marking messages seen) so each returns a Resource instead of throwing. Every method calls
 * the API, passes the result to ResponseHandlerUtils.handleSuccess, and on failure returns
 * handleException with the matching type argument, so callers branch on the Resource rather than
 * catching.
 */
package lib.wednicely.matrimony.chat.repository

import lib.wednicely.matrimony.api.ChatApi
import lib.wednicely.matrimony.chat.model.GetConversationOfUserResponse
import lib.wednicely.matrimony.chat.model.LinkUnLikeResponse
import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponseII
import lib.wednicely.matrimony.matrimonyRoot.model.PagingResponse
import lib.wednicely.utils.resource.Resource
import lib.wednicely.utils.resource.ResponseHandlerUtils
import okhttp3.MultipartBody

class ChatRepository(
    private val chatApis: ChatApi, private val responseHandler: ResponseHandlerUtils,
) {
    suspend fun getUserConversationList(
        page: Int,
        id: String,
    ): Resource<PagingResponse<GetConversationOfUserResponse>> {
        return try {
            val response = chatApis.getConversationList(page, id)
            responseHandler.handleSuccess(response)
        } catch (e: Exception) {
            responseHandler.handleException<PagingResponse<GetConversationOfUserResponse>>(e)
        }
    }

    suspend fun postLikeUnLikeMessage(
        messageId: String,
        response: LinkUnLikeResponse,
    ): Resource<CommonResponseII<String?>> {
        return try {
            val result = chatApis.likeUnlikeMessage(messageId, response)
            responseHandler.handleSuccess(result)
        } catch (e: Exception) {
            responseHandler.handleException<CommonResponseII<String?>>(e)
        }
    }

    suspend fun postNewMessage(
        id: String?,
        part: MultipartBody.Part?,
        type: Int,
    ): Resource<CommonResponseII<GetConversationOfUserResponse?>> {
        return try {
            // id and part are forwarded as given, nulls included; no check is made on them or on
            // type here.
            val result = chatApis.postMessage(id, part, type)
            responseHandler.handleSuccess(result)
        } catch (e: Exception) {
            responseHandler.handleException<CommonResponseII<GetConversationOfUserResponse?>>(e)
        }
    }

    suspend fun postSeenMessage(sId: String): Resource<CommonResponseII<String?>> {
        return try {
            val result = chatApis.markAsSeen(sId)
            responseHandler.handleSuccess(result)
        } catch (e: Exception) {
            responseHandler.handleException<CommonResponseII<String?>>(e)
        }
    }
}
