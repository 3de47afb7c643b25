/*
 * Stores the user's profile fields, tokens, guest id, support number and a conversation flag in
 * one Preferences DataStore file, and exposes each as a Flow. Each flow maps the store's data
 * stream to a single key. When the key is absent or a read fails, it substitutes a default, so
 * collectors see false, an empty string or zero rather than an error. Each setter is a suspend
 * function that changes one key through DataStore's transactional edit, and the flows re-emit
 * after a write lands. clearStorePreferences wipes every key at once, after which the flows fall
 * back to their defaults.
 */
package lib.wednicely.matrimony.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

class PreferenceRepository(private val context: Context) {

    companion object {
        /**
         * The delegate caches a single DataStore for this file name. Because it sits in the
         * companion, every PreferenceRepository shares that one instance, which matters because
         * DataStore fails at runtime if two instances are active on the same file.
         */
        private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "matrimony_library_preference")

        /**
         * These name strings identify values on disk, so changing one leaves whatever was stored
         * under the old name unreachable. They are internal so code in this module can look them
         * up in the raw snapshot from activeAccountFlow.
         */
        internal val userName = stringPreferencesKey(name = "user_name")
        internal val userLastName = stringPreferencesKey(name = "user_last_name")
        internal val userPhoneNumber = stringPreferencesKey(name = "user_phoneNumber")
        internal val userEmail = stringPreferencesKey(name = "user_email")
        internal val userAccessToken = stringPreferencesKey(name = "user_access_token")
        internal val userRefreshToken = stringPreferencesKey(name = "user_refresh_token")
        internal val firebaseToken = stringPreferencesKey(name = "firebase_token_token")
        internal val authAccessToken = stringPreferencesKey(name = "auth_access_token")
        internal val isLoggedIn = booleanPreferencesKey(name = "is_logged_in")
        internal val guestId = stringPreferencesKey(name = "guest_id")
        internal val supportContactNo = stringPreferencesKey(name = "support_contact_no")
        internal val conversationUserActive = intPreferencesKey(name = "conversation_user_active")
    }

    /**
     * catch replaces any read failure with an empty Preferences, so both a missing value and a
     * failed read emit false here. The nullable types declared on this and the other mapped flows
     * never actually carry null.
     */
    val loggedInFlow: Flow<Boolean?> = context.dataStore.data
        .catch { emit(value = emptyPreferences()) }
        .map { it[isLoggedIn] ?: false }

    val accessTokenFlow: Flow<String?> =
        context.dataStore.data.catch { emit(value = emptyPreferences()) }
            .map { pref -> pref[userAccessToken] ?: "" }

    val authAccessTokenFlow: Flow<String?> = context.dataStore.data
        .catch { emit(value = emptyPreferences()) }
        .map { pref -> pref[authAccessToken] ?: "" }

    val firebaseTokenFlow: Flow<String?> = context.dataStore.data.catch { emit(value = emptyPreferences()) }
        .map { pref -> pref[firebaseToken] ?: "" }

    val guestIdFlow: Flow<String?> = context.dataStore.data.catch { emit(value = emptyPreferences()) }
        .map { pref -> pref[guestId] ?: "" }

    val userPhoneFlow: Flow<String?> =
        context.dataStore.data.catch { emit(value = emptyPreferences()) }.map { pref ->
            pref[userPhoneNumber] ?: ""
        }


    val userLastNameFlow: Flow<String?> =
        context.dataStore.data.catch { emit(value = emptyPreferences()) }.map { pref -> pref[userLastName] ?: "" }

    val userNameFlow: Flow<String?> = context.dataStore.data.catch { emit(value = emptyPreferences()) }
        .map { pref -> pref[userName] ?: "" }

    /**
     * Unlike its neighbours, this stream is not mapped to one key: collectors receive the whole
     * Preferences snapshot and read keys themselves.
     */
    val activeAccountFlow = context.dataStore.data.catch { emit(value = emptyPreferences()) }

    val userEmailFlow: Flow<String?> = context.dataStore.data.catch { emit(value = emptyPreferences()) }
        .map { pref -> pref[userEmail] ?: "" }


    val supportContactFlow: Flow<String> = context.dataStore.data
        .catch { emit(value = emptyPreferences()) }
        .map { pref -> pref[supportContactNo] ?: "" }

    /**
     * Emits 0 when the key was never set or the read failed.
     */
    val conversationUserActiveFlow: Flow<Int?> =
        context.dataStore.data.catch { emit(value = emptyPreferences()) }
            .map { pref -> pref[conversationUserActive] ?: 0 }


    /**
     * Each setter suspends until edit has persisted the change, and the flows above then emit the
     * new value.
     */
    suspend fun setUserName(input: String) {
        context.dataStore.edit { prefs -> prefs[userName] = input }
    }

    suspend fun setUserLastName(input: String) {
        context.dataStore.edit { prefs -> prefs[userLastName] = input }

    }

    suspend fun setUserPhoneNumber(input: String) {
        context.dataStore.edit { prefs -> prefs[userPhoneNumber] = input }

    }

    suspend fun setUserEmail(input: String) {
        context.dataStore.edit { prefs -> prefs[userEmail] = input }

    }

    suspend fun setLoggedIn(input: Boolean) {
        context.dataStore.edit { prefs -> prefs[isLoggedIn] = input }
    }

    suspend fun setUserAccessToken(input: String) {
        context.dataStore.edit { prefs -> prefs[userAccessToken] = input }
    }

    suspend fun setUserRefreshToken(input: String) {
        context.dataStore.edit { prefs -> prefs[userRefreshToken] = input }

    }

    suspend fun setFirebaseToken(input: String) {
        context.dataStore.edit { prefs -> prefs[firebaseToken] = input }
    }

    suspend fun setAuthAccessToken(input: String) {
        context.dataStore.edit { prefs -> prefs[authAccessToken] = input }

    }

    suspend fun setGuestId(input: String) {
        context.dataStore.edit { prefs -> prefs[guestId] = input }
    }

    suspend fun setConversationUserActive(input: Int) {
        context.dataStore.edit { prefs -> prefs[conversationUserActive] = input }
    }

    suspend fun setSupportContactNo(input: String) {
        context.dataStore.edit { prefs -> prefs[supportContactNo] = input }
    }

    /**
     * Removes every key, tokens and isLoggedIn included, so afterwards loggedInFlow emits false,
     * the string flows emit empty strings and conversationUserActiveFlow emits 0.
     */
    suspend fun clearStorePreferences() {
        context.dataStore.edit { it.clear() }
    }
}
