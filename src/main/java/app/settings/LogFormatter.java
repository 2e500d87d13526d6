/*
 * One function class whose kind, fixed by its five shared instances, picks the behaviour. It can
 * format an ApplicationExitInfo as a short multi-line report, log a Throwable as an ai or worker
 * job crash, turn a theme key into a display string, or render a map entry. Formatting kinds
 * return a String; the logging kinds return Unit.INSTANCE.
 */
package app.settings;

import android.app.ApplicationExitInfo;

import com.zendevik.keyboard.core.CoreUtilKt;

import java.util.Date;
import java.util.Map;
import app.common.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class LogFormatter extends Lambda implements Function1 {
    public static final LogFormatter EXIT_INFO_FORMATTER = new LogFormatter(0);
    public static final LogFormatter AI_JOB_LOGGER = new LogFormatter(1);
    public static final LogFormatter WORKER_JOB_LOGGER = new LogFormatter(2);
    public static final LogFormatter THEME_NAME_FORMATTER = new LogFormatter(3);
    public static final LogFormatter ENTRY_FORMATTER = new LogFormatter(4);
    public final int kind;

    public LogFormatter(int i) {
        super(1);
        this.kind = i;
    }

    @Override
    public final Object invoke(Object p) {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                ApplicationExitInfo info = (ApplicationExitInfo) p;
                String format;
                synchronized (ProcessDiagnostics.timeFormat) {
                    format = ProcessDiagnostics.timeFormat.format(new Date(info.getTimestamp()));
                }
                ProcessDiagnostics processDiagnostics = ProcessDiagnostics.INSTANCE;
                String exitReasonName = ProcessDiagnostics.exitReasonName(info.getReason());
                String description = info.getDescription();
                // getDescription can be null, in which case the report prints an empty line.
                if (description == null) {
                    description = "";
                }
                int importance = info.getImportance();
                long pss = info.getPss();
                // ApplicationExitInfo reports pss and rss in kilobytes. Integer division by 1024
                // gives whole megabytes, so 5120 prints as 5MB and anything under 1024 as 0MB.
                long j = 1024;
                return format + "  " + exitReasonName + "\n  " + description + "\n  importance=" + importance + " pss=" + (pss / j) + "MB rss=" + (info.getRss() / j) + "MB pid=" + info.getPid();
            case 1:
            case 2:
                Throwable th = (Throwable) p;
                // The outer case already limits kind to 1 or 2, so this inner switch only chooses
                // the label passed to logCrash.
                switch (i) {
                    case 1:
                        CoreUtilKt.logCrash("ai job", th);
                        return unit;
                    default:
                        CoreUtilKt.logCrash("worker job", th);
                        return unit;
                }
            case 3:
                String it = (String) p;
                return StringsKt.replace(StringsKt.removePrefix(it, "theme_"), '_', ' ', false);
            default:
                Map.Entry entry = (Map.Entry) p;
                Object key = entry.getKey();
                Object value = entry.getValue();
                // Builds key>value through string concatenation; key "a" with value 1 gives "a>1",
                // and a null key or value prints as "null".
                return key + ">" + value;
        }
    }
}
