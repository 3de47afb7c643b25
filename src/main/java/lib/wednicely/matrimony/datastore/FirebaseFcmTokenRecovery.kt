package lib.wednicely.matrimony.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector

// Falls back to empty preferences when reading the data store fails.
class FirebaseFcmTokenRecovery {

    suspend operator fun invoke(
        collector: FlowCollector<Preferences>,
        e: Throwable,
    ) {
        // Emitting instead of rethrowing keeps the error from reaching collectors; every key then
        // reads as absent.
        collector.emit(emptyPreferences())
    }
}
