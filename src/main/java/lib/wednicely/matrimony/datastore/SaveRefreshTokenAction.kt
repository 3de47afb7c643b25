/*
 * An edit block for DataStore preferences that, when invoked, writes the held string under the
 * refresh token key and replaces any earlier value.
 */
package lib.wednicely.matrimony.datastore

import androidx.datastore.preferences.core.MutablePreferences

private class SaveRefreshTokenAction(
    private val value: String
) : suspend MutablePreferences.() -> Unit {
    override suspend fun invoke(editor: MutablePreferences) {
        editor[PreferenceRepository.refreshTokenKey] = value
    }
}
