package lib.wednicely.matrimony.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collecting this collects the upstream preferences flow and emits one string per snapshot.
 */
class LoggedInStatusFlow(private val flow: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(
        collector: FlowCollector<String>,
    ) {
        flow.collect(LoggedInStatusFlowCollector(collector))
    }

    class LoggedInStatusFlowCollector(
        private val collector: FlowCollector<String>,
    ) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            // A missing key yields an empty string, indistinguishable from a stored empty value.
            collector.emit(value[PreferenceRepository.userEmailKey] ?: "")
        }
    }
}
