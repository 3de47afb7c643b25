/*
 * Bridges a Google Play services Task into a suspending call: an already finished task is answered
 * at once, and otherwise a completion listener resumes the waiting continuation later. Both paths
 * check the task's exception before its cancelled flag, and read the result only after both
 * checks. Any Throwable raised on the way, checked ones included, leaves through rethrow$
 * unchanged.
 */
package kotlinx.coroutines.m3;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.CancellationException;

import k.d0.d;
import k.d0.j.a.h_2;
import k.g0.c.l_2;
import k.q;
import k.r;
import k.y;

import kotlinx.coroutines.n_2;
import kotlinx.coroutines.o_2;

/**
 * Awaits for completion of the task without blocking a thread.
 *
 * If the task has already completed, its result is returned immediately, its exception is
 * thrown, or a {@link CancellationException} is thrown when it was cancelled.
 * Otherwise the calling coroutine is suspended until the task completes.
 */
public final class b {
    /**
     * Public entry point; because it passes null as the cancellation source, the block that
     * registers OnCancel is skipped.
     */
    public static final <T> Object a(Task<T> task, d<? super T> continuation) {
        return b(task, null, continuation);
    }

    private static final <T> Object b(Task<T> task, com.google.android.gms.tasks.a cancellationSource, d<? super T> continuation) {
        try {
            if (task.isComplete()) {
                Exception exception = task.getException();
                if (exception != null) {
                    // Throwing a checked Exception here compiles only because the catch below
                    // routes it through rethrow$.
                    throw exception;
                }
                if (task.isCanceled()) {
                    throw new CancellationException("Task " + task + " was cancelled normally.");
                }
                return task.getResult();
            }
            o_2 impl = new o_2<>(k.d0.i.b.b(continuation), 1);
            n_2 cont = impl;
            impl.y();
            // Executor a runs the listener directly on the thread that delivers completion, with
            // no hand-off.
            task.addOnCompleteListener(kotlinx.coroutines.m3.a.a, new OnCompleteListener<T>() {
                @Override
                public final void onComplete(Task<T> completed) {
                    Exception error = completed.getException();
                    if (error == null) {
                        // A cancelled task carries no exception, so it must be detected here
                        // before getResult is read.
                        if (completed.isCanceled()) {
                            n_2.a.a(cont, null, 1, null);
                        } else {
                            d resumed = cont;
                            q.a companion = q.b;
                            T value = completed.getResult();
                            q.b(value);
                            resumed.resumeWith(value);
                        }
                    } else {
                        d resumed = cont;
                        q.a companion = q.b;
                        // The error is passed through r.a, and that returned value, not the raw
                        // exception, is what resumes cont.
                        Object failure = r.a(error);
                        q.b(failure);
                        resumed.resumeWith(failure);
                    }
                }
            });
            if (cancellationSource != null) {
                // Cancels the task's source when the coroutine is cancelled.
                final class OnCancel extends k.g0.d.n_2 implements l_2 {
                    OnCancel() {
                        super(1);
                    }

                    public final void cancel(Throwable cause) {
                        cancellationSource.a();
                    }

                    @Override
                    public Object invoke(Object o) {
                        cancel((Throwable) o);
                        return y.a;
                    }
                }
                impl.m(new OnCancel());
            }
            Object result = impl.v();
            if (result == k.d0.i.b.c()) {
                h_2.c(continuation);
            }
            return result;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Generic erasure makes the cast to T unchecked, so any Throwable is thrown as is without a
     * throws clause; the RuntimeException return type only lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
