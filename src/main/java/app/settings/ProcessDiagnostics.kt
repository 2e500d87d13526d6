/*
 * Writes diagnostic lines for the process: each message gets a timestamp and is handed to one
 * background thread, so callers never wait on the write. logProcessStart adds a single header per
 * process, and logPreviousExitReasons reports how earlier processes ended. Both go through log.
 * Exit reasons are read only on API 30 and later. A timestamp kept in the "diag" preferences makes
 * sure each exit is reported only once across launches.
 */
package app.settings

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import android.os.Process
import android.os.SystemClock
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors

internal object ProcessDiagnostics {
    // Process diagnostics: timestamped lines written on a background thread, a one-time
    // process-start header and, on Android 11+, the reasons earlier processes exited.
    @JvmField val timeFormat = SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US)

    /**
     * A single worker thread runs the write tasks one at a time, in the order they were submitted,
     * so lines stay in call order.
     */
    private val logExecutor = Executors.newSingleThreadExecutor(NamedThreadFactory(0))

    /**
     * Volatile so that a write from one thread is seen by logProcessStart calls on other threads.
     */
    @Volatile private var started = false

    @JvmStatic fun log(context: Context, msg: String) {
        // The application context is preferred so that a queued task does not keep an Activity
        // alive.
        val app = context.applicationContext ?: context
        // SimpleDateFormat is not thread-safe, so formatting is done under a lock on the formatter
        // itself.
        val stamp = synchronized(timeFormat) { timeFormat.format(Date()) }
        // Messages are cut to 300 characters, and every line ends with a newline.
        val line = "$stamp  ${msg.take(300)}\n"
        try {
            // If the task cannot be queued, the error is ignored, so logging never throws to the
            // caller.
            logExecutor.execute(KeyboardTask(app, line, 0))
        } catch (t: Throwable) {
        }
    }

    // Process-start header. Call once per session (idempotent).
    fun logProcessStart(ctx: Context, via: String) {
        if (started) return
        started = true
        // Process age is the current uptime minus the process start uptime. For example, 12000 −
        // 11250 gives "started 750ms ago".
        val age = SystemClock.uptimeMillis() - Process.getStartUptimeMillis()
        val rt = Runtime.getRuntime()
        // Max heap is shown in whole megabytes by integer division, so 268435456 bytes becomes
        // 256MB.
        log(ctx, "=== process start pid=${Process.myPid()} via $via (started ${age}ms ago) app=1.7.164 heapMax=${rt.maxMemory() / (1024 * 1024)}MB")
    }

    // Android 11+ only. Logs process death causes that happened since the last check
    // (deduplicated via a stored timestamp): e.g. "LOW_MEMORY" means the system killed us
    // for memory.
    fun logPreviousExitReasons(ctx: Context) {
        // getHistoricalProcessExitReasons exists from API 30 (Android 11).
        if (Build.VERSION.SDK_INT < 30) return
        try {
            val prefs = ctx.getSharedPreferences("diag", Context.MODE_PRIVATE)
            // On first run the default of 0 lets every recorded exit count as new.
            val lastTs = prefs.getLong("lastExitTs", 0L)
            val am = ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // The arguments 0, 0 ask for any pid with no count limit. Sorting oldest-first logs
            // the exits in time order and leaves the newest one last. The strict ">" skips an exit
            // whose timestamp equals the stored one.
            val fresh = am.getHistoricalProcessExitReasons(ctx.packageName, 0, 0).filter { it.timestamp > lastTs }.sortedBy { it.timestamp }
            for (info in fresh) {
                // pss is reported in kilobytes, so dividing by 1024 gives MB.
                val exitStamp = synchronized(timeFormat) { timeFormat.format(Date(info.timestamp)) }
                log(ctx, "previous exit $exitStamp: ${exitReasonName(info.reason)} ${info.description ?: ""} importance=${info.importance} pss=${info.pss / 1024}MB")
            }
            // The newest timestamp is saved only when something was logged, and apply() writes it
            // asynchronously.
            if (fresh.isNotEmpty()) prefs.edit().putLong("lastExitTs", fresh.last().timestamp).apply()
        } catch (t: Throwable) {
            // Any failure, such as a service or preferences error, becomes one log line instead of
            // an exception.
            log(ctx, "exit reasons unavailable: ${t.message}")
        }
    }

    /**
     * Reason codes that are not listed keep their number, for example UNKNOWN(99).
     */
    @JvmStatic fun exitReasonName(r: Int): String = when (r) {
        ApplicationExitInfo.REASON_LOW_MEMORY -> "LOW_MEMORY (killed by the system for memory)"
        ApplicationExitInfo.REASON_CRASH -> "CRASH (Java)"
        ApplicationExitInfo.REASON_CRASH_NATIVE -> "CRASH_NATIVE"
        ApplicationExitInfo.REASON_ANR -> "ANR (not responding)"
        ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE -> "EXCESSIVE_RESOURCE_USAGE"
        ApplicationExitInfo.REASON_USER_REQUESTED -> "USER_REQUESTED"
        ApplicationExitInfo.REASON_USER_STOPPED -> "USER_STOPPED"
        ApplicationExitInfo.REASON_DEPENDENCY_DIED -> "DEPENDENCY_DIED"
        ApplicationExitInfo.REASON_INITIALIZATION_FAILURE -> "INITIALIZATION_FAILURE"
        ApplicationExitInfo.REASON_PERMISSION_CHANGE -> "PERMISSION_CHANGE"
        ApplicationExitInfo.REASON_EXIT_SELF -> "EXIT_SELF"
        ApplicationExitInfo.REASON_SIGNALED -> "SIGNALED"
        ApplicationExitInfo.REASON_OTHER -> "OTHER"
        ApplicationExitInfo.REASON_FREEZER -> "FREEZER"
        ApplicationExitInfo.REASON_PACKAGE_STATE_CHANGE -> "PACKAGE_STATE_CHANGE"
        ApplicationExitInfo.REASON_PACKAGE_UPDATED -> "PACKAGE_UPDATED"
        else -> "UNKNOWN($r)"
    }
}
