/*
 * Boolean flag stored as a volatile int, 1 for true and 0 for false, that reports each set call to
 * its Trace as "set(true)" or "set(false)" unless the trace is the NoOpTrace singleton.
 */
package tracing.flag;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class TracedAtomicBoolean {
    private final Trace trace;
    private volatile int _value;

    static {
        AtomicIntegerFieldUpdater.newUpdater(TracedAtomicBoolean.class, "_value");
    }

    public TracedAtomicBoolean(boolean value, Trace trace) {
        this.trace = trace;
        this._value = value ? 1 : 0;
    }

    public final boolean get() {
        return this._value != 0;
    }

    public final void set(boolean newValue) {
        this._value = newValue ? 1 : 0;
        // The identity check avoids building the message string when tracing is off.
        if (this.trace != Trace.NoOpTrace.INSTANCE) {
            this.trace.record("set(" + newValue + ')');
        }
    }

    @Override
    public String toString() {
        return String.valueOf(get());
    }
}
