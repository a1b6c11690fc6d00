/*
 * Exposes the main-thread scheduler through a second static holder, which reads it once during
 * class initialization.
 */
package app.scheduler;

import io.reactivex.exceptions.Exceptions;

public abstract class SchedulerHolder {

    public static final HandlerScheduler scheduler;

    static {
        HandlerScheduler handlerScheduler;
        try {
            handlerScheduler = MainSchedulerHolder.mainScheduler;
            // A null scheduler fails class initialization; propagate rethrows it, and the JVM
            // reports it as an ExceptionInInitializerError.
            if (handlerScheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
        } catch (Throwable th) {
            throw Exceptions.propagate(th);
        }
        scheduler = handlerScheduler;
    }
}
