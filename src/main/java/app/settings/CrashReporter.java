/*
 * Default uncaught-exception handler that each activity installs once: it appends the thread and
 * stack to crash.txt in the log folder through logCrash, then hands the crash on to the handler
 * that was in place before.
 */
package app.settings;

import com.zendevik.keyboard.core.CoreUtilKt;

public final class CrashReporter implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler previous;

    public CrashReporter(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        CoreUtilKt.logCrash("uncaught in " + thread.getName(), throwable);
        if (previous != null) previous.uncaughtException(thread, throwable);
    }
}
