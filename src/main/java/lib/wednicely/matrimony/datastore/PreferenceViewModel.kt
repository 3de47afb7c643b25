/*
 * Wraps PreferenceRepository so callers can store and read user, session and token values without
 * handling coroutines. Each save method launches the repository's suspend setter in viewModelScope
 * and returns at once. Each get method blocks the calling thread with runBlocking until the
 * matching flow emits its first value. Saves are not awaited, so a get made right after a save may
 * still return the earlier value.
 */
package lib.wednicely.matrimony.datastore

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class PreferenceViewModel(private val preferenceRepository: PreferenceRepository) : ViewModel() {

    /**
     * Stores uid through setConversationUserActive, and getActiveAccount reads it back.
     */
    fun setActiveAccount(uid: Int) {
        viewModelScope.launch {
            preferenceRepository.setConversationUserActive(uid)
        }
    }

    fun saveUserName(value: String) {
        viewModelScope.launch {
            preferenceRepository.setUserName(value)
        }
    }

    /**
     * first() takes one value and then stops collecting, so the result is a snapshot that does not
     * follow later changes.
     */
    fun getActiveAccount() =
        runBlocking { preferenceRepository.conversationUserActiveFlow.first() }

    fun saveGuestId(id: String) {
        viewModelScope.launch {
            preferenceRepository.setGuestId(id)
        }
    }

    fun getGuestId() =
        runBlocking { preferenceRepository.guestIdFlow.first() }

    fun saveIsLoggedIn(value: Boolean) {
        viewModelScope.launch {
            preferenceRepository.setLoggedIn(value)
        }
    }

    fun getIsLoggedIn() =
        runBlocking { preferenceRepository.loggedInFlow.first() }


    fun getUserName() =
        runBlocking { preferenceRepository.userNameFlow.first() }

    fun saveUserLastName(value: String) {
        viewModelScope.launch {
            preferenceRepository.setUserLastName(value)
        }
    }

    fun saveAuthAccessToken(value: String) {
        viewModelScope.launch {
            preferenceRepository.setAuthAccessToken(value)
        }
    }

    /**
     * Blocks the caller until the value is read, so calling it on the main thread holds up the UI
     * for that time.
     */
    fun getAuthAccessToken() =
        runBlocking { preferenceRepository.authAccessTokenFlow.first() }

    fun saveUserEmail(value: String) {
        viewModelScope.launch {
            preferenceRepository.setUserEmail(value)
        }
    }

    fun getUserEmail() =
        runBlocking { preferenceRepository.userEmailFlow.first() }


    fun saveUserPhoneNumber(value: String) {
        viewModelScope.launch {
            preferenceRepository.setUserPhoneNumber(value)
        }
    }

    fun getUserPhoneNumber() =
        runBlocking { preferenceRepository.userPhoneFlow.first() }


    fun getUserLastName() =
        runBlocking { preferenceRepository.userLastNameFlow.first() }


    /**
     * Read back by getUserAccessToken from accessTokenFlow, which is separate from the auth access
     * token pair above.
     */
    fun saveUserAccessToken(value: String) {
        viewModelScope.launch {
            preferenceRepository.setUserAccessToken(value)
        }
    }

    fun getFirebaseFcmToken() =
        runBlocking { preferenceRepository.firebaseTokenFlow.first() }



    fun saveUserRefreshToken(value: String) {
        viewModelScope.launch {
            preferenceRepository.setUserRefreshToken(value)
        }
    }

    fun getUserAccessToken() =
        runBlocking { preferenceRepository.accessTokenFlow.first() }


    fun saveSupportContactNo(value: String) {
        viewModelScope.launch {
            preferenceRepository.setSupportContactNo(value)
        }
    }


    fun getSupportContactNo() =
        runBlocking { preferenceRepository.supportContactFlow.first() }

    /**
     * Runs clearStorePreferences in the background, so gets made before it finishes can still
     * return the old values.
     */
    fun clearStorage() {
        viewModelScope.launch {
            preferenceRepository.clearStorePreferences()
        }
    }


}
