/*
 * Maps each preference snapshot from the upstream flow to the stored user email, collecting the
 * upstream anew each time this flow is collected.
 */
package lib.wednicely.matrimony.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EmailFlow(private val flow: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(EmailFlowCollector(collector))
    }

    class EmailFlowCollector(
        private val collector: FlowCollector<String>
    ) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            // An absent email becomes an empty string.
            collector.emit(value[PreferenceRepository.userEmail] ?: "")
        }
    }
}
