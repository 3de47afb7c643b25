package lib.wednicely.matrimony.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector

// Falls back to empty preferences when reading the data store fails.
class AuthAccessTokenRecovery {

    suspend operator fun invoke(
        collector: FlowCollector<Preferences>,
        e: Throwable,
    ) {
        // The error is dropped; collectors get one snapshot in which every key is absent.
        collector.emit(emptyPreferences())
    }
}
