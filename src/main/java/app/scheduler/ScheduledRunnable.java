/*
 * Wraps a task posted to a Handler so that it can be cancelled as a Disposable. Any exception the
 * task throws goes to RxJava's global error handler instead of escaping on the looper thread.
 */
package app.scheduler;

import android.os.Handler;

import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

public final class ScheduledRunnable implements Runnable, Disposable {

    public final Handler handler;
    public final Object task;

    public ScheduledRunnable(Handler handler, Runnable task) {
        this.handler = handler;
        this.task = task;
    }

    @Override
    public void dispose() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        try {
            ((Runnable) task).run();
        } catch (Throwable th) {
            RxJavaPlugins.onError(th);
        }
    }
}
