/*
 * Stores the given string under PreferenceRepository.userName, overwriting any earlier value in
 * this edit.
 */
package lib.wednicely.matrimony.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.saveUserNameToDataStore(
    value:String
)=set(
    key = PreferenceRepository.userName,
    value =value
)
