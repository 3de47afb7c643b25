package kotlinx.coroutines.m3;

import java.util.concurrent.Executor;

/**
 * Executor that runs every task directly on the calling thread.
 */
final class a implements Executor {
    /**
     * The constructor is private, so this shared instance is the only one.
     */
    public static final a a = new a();

    private a() {

    }

    @Override
    public void execute(Runnable runnable) {
        // Runs inline, so the task executes on whichever thread calls execute.
        runnable.run();
    }
}
