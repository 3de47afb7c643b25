/*
 * Exposes the stored Firebase token as a string flow: collecting it collects the upstream
 * preferences flow and forwards one value per snapshot.
 */
package lib.wednicely.matrimony.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FirebaseFcmTokenFlow(private val flow: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(
        collector: FlowCollector<String>,
    ) {
        flow.collect(FirebaseFcmTokenFlowCollector(collector))
    }

    class FirebaseFcmTokenFlowCollector(
        private val collector: FlowCollector<String>,
    ) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            // A missing token key emits an empty string, never null.
            collector.emit(value[PreferenceRepository.firebaseToken] ?: "")
        }
    }
}
