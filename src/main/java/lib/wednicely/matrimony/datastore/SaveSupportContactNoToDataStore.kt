/*
 * Writes the given string under PreferenceRepository.supportContactNo in an open preferences edit,
 * replacing any earlier value.
 */
package lib.wednicely.matrimony.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.saveSupportContactNoToDataStore(
    value:String
)=set(
    key = PreferenceRepository.supportContactNo,
    value =value
)
