/*
 * Wraps each PhotoUploadApi call so that callers get a Resource instead of a raw response or an
 * exception. Every suspend method awaits its API call and passes the result to
 * responseHandlerUtils.handleResponse. On any Exception it returns handleException's Resource
 * instead, so a failed request does not throw out of these methods. The repository keeps no state
 * between calls. Photos are sent as multipart parts and are referred to by an id, which is a
 * String for updates and an Int for deletes.
 */
package lib.wednicely.matrimony.photoUpload

import java.util.ArrayList
import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponse
import lib.wednicely.matrimony.profile.data.PhotoUploadApi
import lib.wednicely.matrimony.uploadPhotoAtRegistration.model.UserPhotosResponse
import lib.wednicely.utils.resource.Resource
import lib.wednicely.utils.resource.ResponseHandlerUtils
import okhttp3.MultipartBody

class UserPhotoUploadRepository(
        private val userPhotoUploadApi: PhotoUploadApi,
        private val responseHandlerUtils: ResponseHandlerUtils
) {


    suspend fun uploadUserBasicPhoto(
            photo: MultipartBody.Part
    ): Resource<CommonResponse<UserPhotosResponse>> {
        return try {
            responseHandlerUtils.handleResponse(
                userPhotoUploadApi.uploadProfilePhoto(photo)
            )
        } catch (e: Exception) {
            responseHandlerUtils.handleException(e)
        }
    }

    suspend fun updateUserPhotos(
        id:String, photo: MultipartBody.Part
    ): Resource<CommonResponse<UserPhotosResponse>> {
        return try {
            responseHandlerUtils.handleResponse(
                userPhotoUploadApi.updateUploadedPhoto(id,photo)
            )
        } catch (e: Exception) {
            responseHandlerUtils.handleException(e)
        }
    }




    /**
     * Fetches every uploaded photo as a list inside one CommonResponse; a failure's message is
     * printed to standard output before it becomes a Resource.
     */
    suspend fun getUserPhoto(
         ): Resource<CommonResponse<ArrayList<UserPhotosResponse>>> {
        return try {
            responseHandlerUtils.handleResponse(
                userPhotoUploadApi.getUploadedPhotos()
            )
        } catch (e: Exception) {

            println("error----" + e.message)

            responseHandlerUtils.handleException(e)
        }
    }



    /**
     * The result is wrapped as CommonResponse<String> rather than a photo object, and failures are
     * printed the same way as in getUserPhoto.
     */
    suspend fun  deleteUserBasicPhoto(
            id: Int
    ): Resource<CommonResponse<String>> {
        return try {

            responseHandlerUtils.handleResponse(
                userPhotoUploadApi.deleteProfilePhoto(id)
            )
        } catch (e: Exception) {

            println("error----" + e.message)

            responseHandlerUtils.handleException(e)
        }
    }
}
