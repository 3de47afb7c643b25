/*
 * An edit block for DataStore preferences that, when invoked, writes the held boolean under the
 * logged-in key and replaces any earlier value.
 */
package lib.wednicely.matrimony.datastore

import androidx.datastore.preferences.core.MutablePreferences

private class SaveLoggedInStatusAction(
    private val value: Boolean
) : suspend MutablePreferences.() -> Unit {
    override suspend fun invoke(editor: MutablePreferences) {
        editor[PreferenceRepository.isLoggedInKey] = value
    }
}
