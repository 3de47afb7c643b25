/*
 * Reads the guest id out of each preference snapshot, wrapping the downstream collector so every
 * upstream emission yields exactly one string.
 */
package lib.wednicely.matrimony.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GuestIdFlow(private val flow: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(
        collector: FlowCollector<String>,
    ) {
        flow.collect(GuestIdFlowCollector(collector))
    }

    class GuestIdFlowCollector(
        private val collector: FlowCollector<String>,
    ) : FlowCollector<Preferences> {

        override suspend fun emit(value: Preferences) {
            // An unset guest id emits an empty string.
            collector.emit(value[PreferenceRepository.guestId] ?: "")
        }
    }
}
