/*
 * Stores the given string under PreferenceRepository.userLastName in an open preferences edit,
 * overwriting any earlier value.
 */
package lib.wednicely.matrimony.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.saveUserLastNameToDataStore(
    value:String
)=set(
    key = PreferenceRepository.userLastName,
    value =value
)
