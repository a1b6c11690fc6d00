/*
 * Adapts an Android Handler to an RxJava Scheduler. Workers and direct tasks both run on the
 * handler's thread, each wrapped in ScheduledRunnable so a posted task can be disposed.
 */
package app.scheduler;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

public final class HandlerScheduler extends Scheduler {

    public final Handler handler;


    public HandlerScheduler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public Worker createWorker() {
        return new HandlerWorker(this.handler);
    }

    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        if (unit == null) {
            throw new NullPointerException("unit == null");
        }

        Handler handler = this.handler;
        ScheduledRunnable scheduledRunnable = new ScheduledRunnable(handler, run);

        // The message is obtained with the runnable as its callback, so
        // ScheduledRunnable.dispose() can remove it through removeCallbacks. The delay is
        // converted to whole milliseconds, so sub-millisecond delays round down to zero.
        Message message = Message.obtain(handler, scheduledRunnable);
        handler.sendMessageDelayed(message, unit.toMillis(delay));

        return scheduledRunnable;
    }
}
