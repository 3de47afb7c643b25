/*
 * An edit block for DataStore preferences that, when invoked, writes the held string under the
 * Firebase FCM token key and replaces any earlier value.
 */
package lib.wednicely.matrimony.datastore

import androidx.datastore.preferences.core.MutablePreferences

private class SaveFcmTokenAction(private val value: String) :
    suspend MutablePreferences.() -> Unit {
    override suspend fun invoke(editor: MutablePreferences) {
        editor[PreferenceRepository.firebaseFcmTokenKey] = value
    }
}
