package lib.wednicely.matrimony.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collecting this collects the upstream preferences flow and emits one status per snapshot.
 */
class LoggedInStatusFlow(private val flow: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(
        collector: FlowCollector<Boolean>,
    ) {
        flow.collect(LoggedInStatusFlowCollector(collector))
    }

    class LoggedInStatusFlowCollector(
        private val collector: FlowCollector<Boolean>,
    ) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            // A missing key yields false, indistinguishable from a stored false.
            collector.emit(value[PreferenceRepository.isLoggedIn] ?: false)
        }
    }
}
