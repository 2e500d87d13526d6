/*
 * Makes the background threads of the app's single-thread executors: kind 0 is the diagnostics
 * log writer, kind 1 the serial worker (UserDataStore.parser). The threads are daemons at
 * background priority, named after their kind, so they never keep the process alive.
 */
package app.settings;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final int kind;

    public NamedThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(final Runnable r) {
        Thread t = new Thread(() -> {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            r.run();
        }, kind == 0 ? "diag-log" : "serial-worker");
        t.setDaemon(true);
        return t;
    }
}
