/*
 * Factories for TracedAtomicBoolean: create uses the NoOpTrace singleton, so flags it makes record
 * nothing on set.
 */
package tracing.flag;

public final class TracedAtomicBooleanKt {
    public static final TracedAtomicBoolean create(boolean value) {
        return createTraced(value, Trace.NoOpTrace.INSTANCE);
    }

    public static final TracedAtomicBoolean createTraced(boolean value, Trace trace) {
        return new TracedAtomicBoolean(value, trace);
    }
}
