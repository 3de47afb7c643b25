/*
 * An edit block for DataStore preferences that, when invoked, writes the held string under the
 * guest id key and replaces any earlier value.
 */
package lib.wednicely.matrimony.datastore

import androidx.datastore.preferences.core.MutablePreferences

private class SaveGuestIdAction(
    private val value: String
) : suspend MutablePreferences.() -> Unit {
    override suspend fun invoke(editor: MutablePreferences) {
        editor[PreferenceRepository.guestIdKey] = value
    }
}
