/*
 * Estimates battery use from per-day stats and adds the result to the settings screen. invoke sums
 * the CPU, AI, model-load and open-time counters of every day in the window and turns CPU time
 * into mAh with a fixed current. It then adds a bold headline to the activity's root, followed by
 * two note lines with the AI/typing split and the raw times. The activity's root must be
 * initialised before invoke runs, or it throws.
 */
package app.settings;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import app.common.Unit;

import com.zendevik.keyboard.SettingsActivity;
import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.DayStats;
import com.zendevik.keyboard.core.StatsLog;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BatteryReport extends Lambda implements Function0 {

    public final SettingsActivity activity;
    public final double fullBatteryMah;
    /**
     * Integer.MAX_VALUE disables the lower bound; any other value is subtracted from sinceMillis
     * to get the exclusive start of the window.
     */
    public final int windowMillis;
    public final StatsLog stats;
    public final long sinceMillis;

    public BatteryReport(StatsLog statsLog, long sinceMillis, int windowMillis, SettingsActivity settingsActivity, double fullBatteryMah) {
        super(0);
        this.stats = statsLog;
        this.sinceMillis = sinceMillis;
        this.windowMillis = windowMillis;
        this.activity = settingsActivity;
        this.fullBatteryMah = fullBatteryMah;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        long typingCpuMs = 0;
        long aiMs = 0;
        long loadMs = 0;
        long openMs = 0;
        long aiRuns = 0;
        long aiRunMs = 0;

        StatsLog statsLog = this.stats;
        Map.Entry entry;
        // A day key counts when it lies in (sinceMillis - windowMillis, sinceMillis]; with since
        // 1000 and window 300, keys 701 to 1000 count and 700 does not.
        Iterator it = statsLog.days.entrySet().iterator();
        while (it.hasNext()) {
            entry = (Map.Entry) it.next();
            long day = ((Number) entry.getKey()).longValue();
            DayStats dayStats = (DayStats) entry.getValue();
            long endDay = this.sinceMillis;
            boolean inRange = true;
            int window = this.windowMillis;
            // Integer.MAX_VALUE means no lower bound
            if (window != Integer.MAX_VALUE && day <= endDay - ((long) window)) {
                inRange = false;
            }
            if (inRange && day <= endDay) {
                CoreUtilKt.checkParameterNotNull(dayStats, "o");
                typingCpuMs += dayStats.typingCpuMs;
                aiMs += dayStats.aiCpuMs;
                aiRuns += dayStats.aiRuns;
                aiRunMs += dayStats.aiMs;
                loadMs += dayStats.loadMs;
                openMs += dayStats.sessionMs;
            }
        }

        // CPU time in hours times an assumed 250 mA draw
        double typingMah = ((double) typingCpuMs) / 3600000.0 * 250.0;
        // Model loading is weighted at half. Example: 7,200,000 ms of loading and no AI CPU is one
        // hour, so 250 mAh.
        double aiMah = (((double) loadMs) * 0.5d + ((double) aiMs)) / 3600000.0 * 250.0;
        SettingsActivity settingsActivity = activity;
        TextView textView = new TextView(settingsActivity);
        double totalMah = typingMah + aiMah;
        // The share of a full battery: 50 mAh of 5000 gives 1.00%, and a capacity of zero or below
        // shows 0 instead of dividing.
        String format = String.format(SettingsActivity.buildBattery$mah(totalMah) + "  ·  %.2f%% of a full battery", Arrays.copyOf(new Object[]{Double.valueOf(this.fullBatteryMah > 0.0d ? (totalMah * 100.0d) / this.fullBatteryMah : 0.0d)}, 1));
        CoreUtilKt.checkNotNullExpr(format, "format(...)");
        textView.setText(format);
        textView.setTextSize(18.0f);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(settingsActivity.getINK());
        ViewGroup vg = settingsActivity.root;
        if (vg == null) {
            CoreUtilKt.throwUninitialized("root");
            throw null;
        }
        vg.addView(textView, settingsActivity.lp());
        // The floor only protects the split percentages from dividing by zero; the headline above
        // already used the real total. With no usage both shares come out as 0%.
        if (totalMah < 1.0E-9d) {
            totalMah = 1.0E-9d;
        }
        // The percentages are cast to int, so they truncate and can sum to less than 100.
        settingsActivity.note("AI: " + SettingsActivity.buildBattery$mah(aiMah) + " (" + ((int) ((100.0d * aiMah) / totalMah)) + "%)  ·  Typing: " + SettingsActivity.buildBattery$mah(typingMah) + " (" + ((int) ((100.0d * typingMah) / totalMah)) + "%)");
        settingsActivity.note("Keyboard open " + SettingsActivity.buildBattery$mins(openMs) + " · CPU: typing " + SettingsActivity.buildBattery$mins(typingCpuMs) + ", AI " + SettingsActivity.buildBattery$mins(aiMs) + " · " + aiRuns + " AI runs (" + SettingsActivity.buildBattery$mins(aiRunMs) + ") · model loading " + SettingsActivity.buildBattery$mins(loadMs));
        return Unit.INSTANCE;
    }
}
