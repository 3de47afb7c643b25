/*
 * Gives the connection-list screens one entry point for every connection endpoint on
 * ConnectionApi, so callers get a Resource rather than an Exception. Each method follows the same
 * path: it awaits one suspend ConnectionApi call, passes the raw response to
 * ResponseHandlerUtils.handleResponse, and returns handleException's result if an Exception is
 * thrown. The class keeps no state between calls, so its methods can be called in any order or at
 * the same time.
 */
package lib.wednicely.matrimony.connectionList.repository

import lib.wednicely.matrimony.chat.data.ConnectionApi
import lib.wednicely.matrimony.connectionList.model.BlockReasonRequest
import lib.wednicely.matrimony.connectionList.model.GetConnectionResponse
import lib.wednicely.matrimony.connectionList.model.GetReceivedConnectionResponse
import lib.wednicely.matrimony.connectionList.model.LoadingDataResponse
import lib.wednicely.matrimony.connectionList.model.ViewSentConnectionResponse
import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponse
import lib.wednicely.utils.resource.Resource
import lib.wednicely.utils.resource.ResponseHandlerUtils

/**
 * Both collaborators are injected through the constructor; the repository has no other fields.
 */
class ConnectionListRepository(
    private val connectionApi: ConnectionApi,
    private val responseHandlerUtils: ResponseHandlerUtils
) {
    /**
     * Loads the profiles that sent connection requests to the user, wrapped in CommonResponse.
     */
    suspend fun requestToGetReceivedList(): Resource<CommonResponse<GetReceivedConnectionResponse>> {
        return try {
            val response = connectionApi.getReceivedProfile()
            // Whether a non-successful response becomes a success or error Resource is decided
            // inside handleResponse, not here.
            responseHandlerUtils.handleResponse(response)
        }catch (ex:Exception){
            // Any Exception is caught, including the CancellationException thrown when the calling
            // coroutine is cancelled, so cancellation also comes back as a Resource instead of
            // propagating.
            responseHandlerUtils.handleException(ex)
        }
    }
    /**
     * Loads the recommended profiles as a GetConnectionResponse.
     */
    suspend fun getRecommendationList() : Resource<CommonResponse<GetConnectionResponse>>{
        return try {
            val response = connectionApi.getRecommendedProfile()
            responseHandlerUtils.handleResponse(response)
        }catch (ex:Exception){
            responseHandlerUtils.handleException(ex)
        }
    }
    /**
     * Blocks a recommended profile; it shares its request body type and return type with
     * requestToBlockConnection.
     */
    suspend fun requestToBlockUser(id:String,reason: BlockReasonRequest) : Resource<CommonResponse<String>>{
        return try {
            val response = connectionApi.blockRecommendation(id, reason)
            responseHandlerUtils.handleResponse(response)
        }catch (ex:Exception){
            responseHandlerUtils.handleException(ex)
        }
    }

    /**
     * Differs from requestToBlockUser only in the endpoint: blockConnection instead of
     * blockRecommendation.
     */
    suspend fun requestToBlockConnection(id:String,reason: BlockReasonRequest) : Resource<CommonResponse<String>>{
        return try {
            val response = connectionApi.blockConnection(id, reason)
            responseHandlerUtils.handleResponse(response)
        }catch (ex:Exception){
            responseHandlerUtils.handleException(ex)
        }
    }
    /**
     * Sends a connection request to the recommended profile with this id; the id is forwarded as
     * given, with no check for empty values.
     */
    suspend fun requestRecommendation(id: String): Resource<CommonResponse<String>>{
        return try {
             val response = connectionApi.sendRequest(id)
            responseHandlerUtils.handleResponse(response)
        }catch (ex:Exception){
            responseHandlerUtils.handleException(ex)
        }
    }
    /**
     * Loads the blurred-image placeholder data for recommendations, returned as
     * LoadingDataResponse.
     */
    suspend fun getLoadingRecommendation(): Resource<CommonResponse<LoadingDataResponse>>{
        return try {
            val response = connectionApi.getRecommendedProfileBlurImage()
            responseHandlerUtils.handleResponse(response)
        }catch (ex:Exception){
            responseHandlerUtils.handleException(ex)
        }
    }
    /**
     * Fetches the full profile behind a sent request through getSentRequestProfile.
     */
    suspend fun viewCompleteDetail(id: String): Resource<CommonResponse<ViewSentConnectionResponse>>{
        return try {
            val response = connectionApi.getSentRequestProfile(id)
            responseHandlerUtils.handleResponse(response)
        }catch (ex:Exception){
            responseHandlerUtils.handleException(ex)
        }
    }
    /**
     * Withdraws a request the user sent earlier.
     */
    suspend fun revokeSent(id: String): Resource<CommonResponse<String>>{
        return try {
            val response = connectionApi.revokeSentRequest(id)
            responseHandlerUtils.handleResponse(response)
        }catch (ex:Exception){
            responseHandlerUtils.handleException(ex)
        }
    }
    /**
     * Accepts a received request; rejectReceived is its counterpart on a separate endpoint.
     */
    suspend fun acceptReceived(id: String): Resource<CommonResponse<String>>{
        return try {
            val response = connectionApi.acceptConnectionRequest(id)
            responseHandlerUtils.handleResponse(response)
        }catch (ex:Exception){
            responseHandlerUtils.handleException(ex)
        }
    }
    suspend fun rejectReceived(id: String): Resource<CommonResponse<String>>{
        return try {
            val response = connectionApi.rejectConnectionRequest(id)
            responseHandlerUtils.handleResponse(response)
        }catch (ex:Exception){
            responseHandlerUtils.handleException(ex)
        }
    }
    /**
     * Rejecting a recommendation is carried out by the skipRecommendation endpoint.
     */
    suspend fun rejectRecommendation(id: String): Resource<CommonResponse<String>>{
        return try {
            val response = connectionApi.skipRecommendation(id)

            responseHandlerUtils.handleResponse(response)

        }catch (ex:Exception){
            responseHandlerUtils.handleException(ex)
        }
    }
    /**
     * Same placeholder shape as getLoadingRecommendation, but for the received list.
     */
    suspend fun getLoadingReceived(): Resource<CommonResponse<LoadingDataResponse>>{
        return try {
            val response = connectionApi.getReceivedProfileBlurImage()
            responseHandlerUtils.handleResponse(response)
        }catch (ex:Exception){
            responseHandlerUtils.handleException(ex)
        }
    }
}
