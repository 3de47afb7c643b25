/*
 * Stores an Int under PreferenceRepository.conversationUserActive, so that key has to be typed for
 * Int values.
 */
package lib.wednicely.matrimony.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setActiveAccountDataStore(
    value:Int
)=set(
    key = PreferenceRepository.conversationUserActive,
    value =value
)
