/*
 * RxJava worker that posts tasks to one Handler and can cancel all of them at once. Each task is
 * wrapped in ScheduledRunnable, and its message is tagged with this worker. dispose() uses that
 * tag to drop every pending message the worker posted, and after disposal new schedules get an
 * empty handle instead of running.
 */
package app.scheduler;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.EmptyDisposable;

public final class HandlerWorker extends Scheduler.Worker {

    public final Handler handler;
    /**
     * Volatile so that a dispose() on another thread is seen by schedule() without locking.
     */
    public volatile boolean disposed;


    public HandlerWorker(Handler handler) {
        this.handler = handler;
    }


    @Override
    public Disposable schedule(final Runnable block, long delay, TimeUnit unit) {
        EmptyDisposable emptyHandle = EmptyDisposable.INSTANCE;

        if (unit != null) {
            if (disposed) {
                return emptyHandle;
            }

            ScheduledRunnable scheduledRunnable = new ScheduledRunnable(handler, block);

            Message message = Message.obtain(handler, scheduledRunnable);
            // Tag the message with this worker so dispose() can remove it
            message.obj = this;

            handler.sendMessageDelayed(message, unit.toMillis(delay));

            // Checked again after sending because dispose() may run between the first check and
            // the send; the just-posted task is then removed so it cannot run.
            if (disposed) {
                this.handler.removeCallbacks(scheduledRunnable);
                return emptyHandle;
            } else {
                return scheduledRunnable;
            }
        }

        throw new NullPointerException("unit == null");
    }


    @Override
    public void dispose() {
        disposed = true;
        handler.removeCallbacksAndMessages(this);
    }
}
