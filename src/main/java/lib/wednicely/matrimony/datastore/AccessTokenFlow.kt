/*
 * Turns each preferences snapshot from the upstream flow into the stored user access token, one
 * string per snapshot, in the same order.
 */
package lib.wednicely.matrimony.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AccessTokenFlow(
    private val upstream: Flow<Preferences>,
) : Flow<String> {

    private class AccessTokenFlowCollector(
        private val downstream: FlowCollector<String>
    ) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            // An absent key yields an empty string, so collectors never receive null.
            val v = value[PreferenceRepository.userAccessToken] ?: ""
            downstream.emit(v)
        }
    }

    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(AccessTokenFlowCollector(collector))
    }

}
