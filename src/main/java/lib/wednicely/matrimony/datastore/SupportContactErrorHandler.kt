/*
 * A recovery action shaped as a suspend FlowCollector extension that takes a Throwable, which is
 * the form Flow.catch accepts for preferences flows.
 */
package lib.wednicely.matrimony.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector

// Falls back to empty preferences when reading fails.
private class SupportContactErrorHandler : suspend FlowCollector<Preferences>.(Throwable) -> Unit {
    /**
     * Every failure cause is handled the same way, and exactly one empty snapshot is emitted.
     */
    override suspend fun invoke(collector: FlowCollector<Preferences>, cause: Throwable) {
        collector.emit(emptyPreferences())
    }
}
