package lib.wednicely.matrimony.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector

// Falls back to empty preferences when reading the data store fails.
class GuestIdRecovery {

    suspend operator fun invoke(
        collector: FlowCollector<Preferences>,
        e: Throwable,
    ) {
        // The throwable is ignored; one empty snapshot replaces the failed read.
        collector.emit(emptyPreferences())
    }
}
