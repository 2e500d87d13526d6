/*
 * Where the keyboard's per-day battery-use counters are kept: a StatsLog table in the app's files
 * folder, read and rewritten under one lock so a reset and a recording never interleave.
 */
package app.settings;

import android.content.Context;
import android.os.Process;
import android.os.SystemClock;

import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.DayStats;
import com.zendevik.keyboard.core.StatsLog;

import java.io.File;

public final class BatteryUsageTracker {
    public static final Object lock = new Object();

    public static File usageFile(Context ctx) {
        return new File(ctx.getApplicationContext().getFilesDir(), "usage.tsv");
    }

    // Counted by the keyboard since its last record: AI CPU ms, AI runs, their wall ms, model
    // loading ms; when the keyboard was shown (0 = hidden) and the process CPU time last recorded.
    static long aiCpuMs, aiRuns, aiMs, loadMs, openedAt, lastCpuMs;

    // The table StatsLog.toTable writes; a missing or unreadable file gives an empty log.
    public static StatsLog read(Context ctx) {
        StatsLog log = new StatsLog();
        File f = usageFile(ctx);
        if (!f.exists()) return log;
        try {
            for (String line : CoreUtilKt.readFileLines(f)) {
                String[] p = line.split("\t");
                if (p[0].equals("since")) log.since = Long.parseLong(p[1]);
                else if (p.length == 7) log.days.put(Long.parseLong(p[0]), new DayStats(Long.parseLong(p[1]), Long.parseLong(p[2]),
                        Long.parseLong(p[3]), Long.parseLong(p[4]), Long.parseLong(p[5]), Long.parseLong(p[6])));
            }
        } catch (Exception e) {
            CoreUtilKt.logCrash("usage", e);
        }
        return log;
    }

    public static synchronized void opened() {
        if (openedAt == 0) openedAt = SystemClock.uptimeMillis();
    }

    // One AI pass (runs 1) or one model load (runs 0) on the AI thread, from its start times.
    public static synchronized void addAi(long cpuStart, long wallStart, int runs) {
        long wall = SystemClock.uptimeMillis() - wallStart;
        if (runs == 0) {
            loadMs += wall;
            return;
        }
        aiCpuMs += SystemClock.currentThreadTimeMillis() - cpuStart;
        aiRuns += runs;
        aiMs += wall;
    }

    // After the keyboard hides: adds what was counted to today's row of the usage file. Typing CPU
    // is the process's CPU time since the last record less the AI's.
    public static void record(Context ctx) {
        synchronized (lock) {
            StatsLog log = read(ctx);
            long cpu = Process.getElapsedCpuTime();
            synchronized (BatteryUsageTracker.class) {
                long day = AiModelLoader.dayStart(System.currentTimeMillis());
                DayStats d = (DayStats) log.days.get(day);
                if (d == null) log.days.put(day, d = new DayStats());
                if (log.since == 0) log.since = day;
                d.typingCpuMs += Math.max(0, cpu - lastCpuMs - aiCpuMs);
                d.aiCpuMs += aiCpuMs;
                d.aiRuns += aiRuns;
                d.aiMs += aiMs;
                d.loadMs += loadMs;
                d.sessionMs += openedAt == 0 ? 0 : SystemClock.uptimeMillis() - openedAt;
                aiCpuMs = aiRuns = aiMs = loadMs = openedAt = 0;
                lastCpuMs = cpu;
            }
            CoreUtilKt.writeText(usageFile(ctx), log.toTable());
        }
    }
}
