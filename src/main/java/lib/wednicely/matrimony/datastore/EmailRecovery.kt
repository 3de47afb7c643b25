package lib.wednicely.matrimony.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector

// Falls back to empty preferences when reading the data store fails.
class EmailRecovery {
    suspend operator fun invoke(
        collector: FlowCollector<Preferences>,
        e: Throwable
    ) {
        // Swallows the error; downstream then reads every key as absent.
        collector.emit(emptyPreferences())
    }
}
