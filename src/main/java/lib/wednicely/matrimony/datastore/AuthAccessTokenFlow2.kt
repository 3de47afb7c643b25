/*
 * Turns a flow of preference snapshots into a flow of the stored auth access token, one string per
 * snapshot, by collecting the upstream through a wrapping collector.
 */
package lib.wednicely.matrimony.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AuthAccessTokenFlow2(private val flow: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(
        collector: FlowCollector<String>,
    ) {
        flow.collect(AuthAccessTokenFlowCollector(collector))
    }

    class AuthAccessTokenFlowCollector(
        private val collector: FlowCollector<String>,
    ) : FlowCollector<Preferences> {

        override suspend fun emit(value: Preferences) {
            // An absent token emits an empty string, not null.
            collector.emit(value[PreferenceRepository.authAccessToken] ?: "")
        }
    }
}
