/*
 * Base tracing hook whose record ignores its message; NoOpTrace is its shared do-nothing
 * singleton.
 */
package tracing.flag;

public class Trace {

    public static final class NoOpTrace extends Trace {
        /**
         * TracedAtomicBoolean compares against this instance by identity to skip building trace
         * messages.
         */
        public static final NoOpTrace INSTANCE = new NoOpTrace();

        private NoOpTrace() {
        }
    }

    // Records nothing by default.
    public void record(Object msg) {
    }
}
