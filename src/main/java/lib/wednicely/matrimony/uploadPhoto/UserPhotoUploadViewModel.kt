/*
 * Runs photo operations through UserPhotoUploadRepository: each method starts one repository call
 * in viewModelScope and posts the returned Resource to its own LiveData. Upload and update first
 * post a loading state so observers can show progress, while delete and fetch post only the
 * outcome. Work is cancelled along with the ViewModel, so a result may never arrive once it is
 * cleared.
 */
package lib.wednicely.matrimony.uploadPhoto

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponse
import lib.wednicely.matrimony.photoUpload.UserPhotoUploadRepository
import lib.wednicely.matrimony.uploadPhotoAtRegistration.model.UserPhotosResponse
import lib.wednicely.utils.resource.Resource
import okhttp3.MultipartBody

class UserPhotoUploadViewModel (private val photoUploadRepository: UserPhotoUploadRepository) : ViewModel() {

    val uploadResult = MutableLiveData<Resource<CommonResponse<UserPhotosResponse>>>()
    val deleteResult = MutableLiveData<Resource<CommonResponse<String>>>()
    val userPhotos = MutableLiveData<Resource<CommonResponse<ArrayList<UserPhotosResponse>>>>()
    val updateResult = MutableLiveData<Resource<CommonResponse<UserPhotosResponse>>>()

    fun deleteUserBasicPhoto(imageId: Int){
        viewModelScope.launch {
            val response = photoUploadRepository.deleteUserBasicPhoto(imageId)
            deleteResult.postValue(response)
        }
    }

    fun getUserPhoto(){
        viewModelScope.launch {
            val response = photoUploadRepository.getUserPhoto()
            userPhotos.postValue(response)
        }
    }

    fun updateUserPhotos(id: String, image : MultipartBody.Part){
        // Loading is posted before the coroutine starts; if the call finishes before that post is
        // delivered, postValue may hand observers only the final result.
        updateResult.postValue(Resource.loading(null))
        viewModelScope.launch {
            val response = photoUploadRepository.updateUserPhotos(id, image)
            updateResult.postValue(response)
        }
    }

    fun uploadUserBasicPhoto(part : MultipartBody.Part){
        uploadResult.postValue(Resource.loading(null))
        viewModelScope.launch {
            val response = photoUploadRepository.uploadUserBasicPhoto(part)
            uploadResult.postValue(response)
        }
    }

}
