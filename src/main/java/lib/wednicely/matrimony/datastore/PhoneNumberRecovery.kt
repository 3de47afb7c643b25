package lib.wednicely.matrimony.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector

// Falls back to empty preferences when reading the data store fails.
class PhoneNumberRecovery {

    suspend operator fun invoke(
        collector: FlowCollector<Preferences>,
        e: Throwable,
    ) {
        // The exception is neither logged nor rethrown; collectors get one snapshot with no keys.
        collector.emit(emptyPreferences())
    }
}
