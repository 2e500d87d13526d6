/*
 * Each test seeds stored files, preferences or static UserDataStore models, opens SettingsActivity
 * on one page, clicks views by their label and checks both the page text and what was written
 * back. UserDataStore caches clipsModel and touchModel in statics; setting one to null makes the
 * next getter read its file again, which the tests use to stand for a restart. personalStore and
 * ThemeState are statics shared by every test, so end() empties them afterwards. settle repeats an
 * executor wait and a looper drain four times, because one page action can queue background work
 * that posts to the main thread, which queues more.
 */
package com.zendevik.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.ApplicationExitInfo;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import app.settings.AiModelLoader;
import app.settings.BatteryUsageTracker;
import app.settings.CrashReporter;
import app.settings.HeatmapView;
import app.settings.ProcessDiagnostics;
import app.settings.UserDataStore;

import com.zendevik.keyboard.core.Clip;
import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.Entitlements;
import com.zendevik.keyboard.core.LogEntry;
import com.zendevik.keyboard.core.PersonalDictionary;
import com.zendevik.keyboard.core.ThemeState;
import com.zendevik.keyboard.core.TouchModel;
import com.zendevik.keyboard.ime.ZendevikIME;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivityManager.ApplicationExitInfoBuilder;

/** Stored data the keyboard keeps and the settings pages that show it: clipboard, touch aim, stats, battery, diagnostics. */
@RunWith(RobolectricTestRunner.class)
public class DataPagesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void end() {
        ThemeState.currentTheme = Entitlements.NONE;
        UserDataStore.clipsModel = null;
        UserDataStore.touchModel = null;
        // Locks personalStore, as the test code that edits it does, while emptying its history and
        // counts.
        synchronized (UserDataStore.personalStore) {
            UserDataStore.personalStore.history.clear();
            UserDataStore.personalStore.counts.clear();
        }
    }

    private static void settle() throws Exception {
        // Four rounds let a chain of background work, main-thread callbacks and further background
        // work finish; each wait throws after 60 seconds.
        for (int i = 0; i < 4; i++) {
            FutureTask<Object> marker = new FutureTask<>(() -> null);
            UserDataStore.executor.execute(marker);
            marker.get(60, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Settling after setup lets the activity's start-up loads finish before the page is switched.
     */
    private static SettingsActivity open(String page) throws Exception {
        SettingsActivity act = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settle();
        act.open(page);
        return act;
    }

    /** Every text view under root whose text starts with prefix. */
    private static List<TextView> all(View root, String prefix, List<TextView> out) {
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(prefix)) out.add((TextView) root);
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) all(((ViewGroup) root).getChildAt(i), prefix, out);
        return out;
    }

    /**
     * Fails the test, naming the prefix, when no text starts with it; otherwise returns the first
     * match in tree order.
     */
    private static TextView find(View root, String prefix) {
        List<TextView> hits = all(root, prefix, new ArrayList<>());
        assertFalse("no \"" + prefix + "\"", hits.isEmpty());
        return hits.get(0);
    }

    /**
     * The decor view of the most recently shown dialog, so its buttons can be searched like a
     * page.
     */
    private static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d.getWindow().getDecorView();
    }

    private static void click(View root, String label) throws Exception {
        // Narrows the prefix hits to an exact label match; get throws if there is none, failing
        // the test.
        all(root, label, new ArrayList<>()).stream().filter(t -> t.getText().toString().equals(label)).findFirst().get().performClick();
        settle();
    }

    private void write(String name, String text) throws Exception {
        Files.write(new File(app.getFilesDir(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void clipboardKeepsCopiesAcrossARestartWithinTimeAndSizeAndSettingsClearIt() throws Exception {
        // Clip history on, kept for one hour, copies longer than 200 characters not kept.
        app.getSharedPreferences("kb", 0).edit().putBoolean("clipHistory", true).putInt("clipKeepHours", 1).putInt("clipMaxChars", 200).commit();
        // Seeds one pinned and one unpinned clip with the same old timestamp; the pinned text
        // carries an escaped tab that must be read back as a real tab.
        write("clips.txt", "#acme-clips v1\nP\t1000\tpinned\\tone\nU\t1000\told\n");
        UserDataStore.clipsModel = null;
        ZendevikIME ime = Robolectric.buildService(ZendevikIME.class).create().get();
        settle();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("", "fresh\ncopy"));
        settle();
        // 201 characters, one over the clipMaxChars limit set above.
        cm.setPrimaryClip(ClipData.newPlainText("", new String(new char[201]).replace('\0', 'x')));
        settle();
        ime.onDestroy();
        // A restart reads clips.txt again: the hour-old unpinned clip and the too-long copy are gone, the pinned one stays.
        UserDataStore.clipsModel = null;
        List<Clip> clips = UserDataStore.INSTANCE.getClips(app).orderedClips();
        // Only the new copy and the pinned clip remain, newest first; the pinned clip survives
        // although it is as old as the dropped one.
        assertEquals(2, clips.size());
        assertEquals("fresh\ncopy", clips.get(0).text);
        assertEquals(new Clip(1000, "pinned\tone", true), clips.get(1));

        SettingsActivity act = open("privacy");
        find(act.root, "2 item(s) saved");
        click(act.root, "Clear clipboard history (incl. pinned)");
        // Clearing needs the confirmation dialog's Clear button as well.
        click(dialog(), "Clear");
        UserDataStore.clipsModel = null;
        assertTrue(UserDataStore.INSTANCE.getClips(app).clips.isEmpty());
    }

    @Test
    public void touchAimHeatMapLearningToggleAndResetAreSavedAndReadBack() throws Exception {
        TouchModel tm = UserDataStore.INSTANCE.getTouchModel(app);
        tm.aimX = 0.25f;
        tm.addSample('a', 0.1f, 0.2f);
        // Sets histogram bucket 7 directly; the page's tap count and the value read back after
        // reset both come to 3.
        tm.histogram[7] = 3;
        SettingsActivity act = open("privacy");
        find(act.root, "3 letter taps");
        assertNotNull(findHeatmap(act.root));
        ((CheckBox) find(act.root, "Learn where I tap each key")).setChecked(true);
        ((CheckBox) find(act.root, "Use calibration")).setChecked(false);
        // The check boxes write through to the activity's settings object at once, with no save
        // step.
        assertTrue(act.s.touchLearning);
        assertFalse(act.s.useCalibration);
        click(act.root, "Reset calibration");
        click(dialog(), "Reset");
        // Read back from touch.tsv as after a restart: the aim is gone, the taps stay.
        UserDataStore.touchModel = null;
        TouchModel back = UserDataStore.INSTANCE.getTouchModel(app);
        assertEquals(0f, back.aimX, 0f);
        assertEquals(3, back.histogram[7]);
        // The one sample added for 'a' is still counted after the reset and reload.
        assertEquals(1, ((com.zendevik.keyboard.core.RunningMean) back.keyStats.get('a')).count);
    }

    /**
     * Depth-first search for the first HeatmapView under v, or null.
     */
    private static HeatmapView findHeatmap(View v) {
        if (v instanceof HeatmapView) return (HeatmapView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            HeatmapView h = findHeatmap(((ViewGroup) v).getChildAt(i));
            if (h != null) return h;
        }
        return null;
    }

    @Test
    public void statsPageAndCorrectionLogRateAndReset() throws Exception {
        PersonalDictionary pd = UserDataStore.personalStore;
        // Two logged fixes, the second then undone, plus a correction counter of 5 and a stats
        // counter of 4.
        PersonalDictionary.addHistoryEntry(pd, "teh", "the", Collections.emptyList(), false);
        PersonalDictionary.addHistoryEntry(pd, "adn", "and", Collections.emptyList(), false);
        PersonalDictionary.undoEntry(pd, "adn", "and", Collections.emptyList());
        synchronized (pd) { pd.counts.put("K teh>the", 5); pd.counts.put("S 1 C", 4); }
        SettingsActivity act = open("stats");
        // The activity reads the (unpaid) plan when it starts; the Pro pages need it paid.
        ThemeState.currentTheme = new Entitlements(true, Collections.emptySet(), 0L, "test");
        // rebuild redraws the current page using the paid plan just set.
        act.rebuild();
        find(act.root, "6\nAll time");
        find(act.root, "teh → the   ×5");
        click(act.root, "Correction log & accuracy");
        // Of the two fixes one was undone, so 1 of 2 is kept, shown as 50%.
        find(act.root, "2 fixes · 1 kept (50%) · 1 undone");
        find(act.root, "adn → and   · you undid this");
        // The third empty star in tree order belongs to the first log row; clicking it sets that
        // entry's rating to 3 and fills the clicked star.
        TextView third = all(act.root, "☆", new ArrayList<>()).get(2);
        // The search is rooted at the star itself, so the click hits exactly that view.
        click(third, "☆");
        LogEntry first = pd.history.get(0);
        assertEquals(3, first.rating);
        assertEquals("★", third.getText().toString());
        act.open("stats");
        click(act.root, "Reset stats");
        click(dialog(), "Reset");
        // Reset drops the stats counters ("S " keys); the correction log's counts stay.
        assertNull(pd.counts.get("S 1 C"));
        assertEquals(5, (int) pd.counts.get("K teh>the"));
    }

    @Test
    public void batteryPageShowsTheRecordedDayAndResetClearsIt() throws Exception {
        // Midnight of the current day, so the seeded usage row counts as today.
        long today = AiModelLoader.dayStart(System.currentTimeMillis());
        write("usage.tsv", "since\t" + today + "\n" + today + "\t0\t0\t1\t500\t7200000\t60000\n");
        SettingsActivity act = open("battery");
        // Today's recorded figure shows in three places on the page.
        assertEquals(3, all(act.root, "250 mAh", new ArrayList<>()).size());
        find(act.root, "Keyboard open 1 min");
        click(act.root, "Android's battery screen for this app");
        // The link opens a system screen for this package, identified by a package: data URI.
        assertEquals("package:" + app.getPackageName(), shadowOf(act).getNextStartedActivity().getDataString());
        click(act.root, "Reset battery statistics");
        click(dialog(), "Reset");
        assertTrue(BatteryUsageTracker.read(app).days.isEmpty());
        // After the reset the same three places show zero.
        assertEquals(3, all(act.root, "0.0 mAh", new ArrayList<>()).size());
    }

    @Test
    public void diagnosticsShowCopyAndClearCrashLogExitReasonsEventsAndLatency() throws Exception {
        // Points the log directory at the app's files dir, where crash.txt is then checked.
        CoreUtilKt.logDir = app.getFilesDir();
        Throwable[] passed = new Throwable[1];
        // The reporter must still hand the exception to the handler it wraps, which here only
        // records it.
        new CrashReporter((t, e) -> passed[0] = e).uncaughtException(Thread.currentThread(), new RuntimeException("boom"));
        assertEquals("boom", passed[0].getMessage());
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // A fake process-exit record with the low-memory reason, shown later as "LOW MEMORY".
        shadowOf(am).addApplicationExitInfo(ApplicationExitInfoBuilder.newBuilder().setReason(ApplicationExitInfo.REASON_LOW_MEMORY).setTimestamp(1000L).build());
        ProcessDiagnostics.log(app, "hello");
        // Two suggest timings of 30 ms and 10 ms; with n=2 the page shows median 10, p90 30 and
        // max 30.
        write("latency.tsv", "Entry(at=1, kind=suggest, ms=30)\nEntry(at=2, kind=suggest, ms=10)\n");
        SettingsActivity act = open("about");

        click(act.root, "View crash log");
        assertTrue(find(dialog(), "uncaught in").getText().toString().contains("RuntimeException: boom"));
        click(dialog(), "Copy");
        assertTrue(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString().contains("boom"));
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        click(dialog(), "Clear");
        assertFalse(new File(app.getFilesDir(), "crash.txt").exists());

        click(act.root, "Exit reasons (Android 11+)");
        assertTrue(all(dialog(), "", new ArrayList<>()).stream().anyMatch(t -> t.getText().toString().contains("LOW MEMORY")));
        // The event log is written in the background; polling up to 100 times at 20 ms waits for
        // diag.txt, and a further 100 ms lets the write finish.
        for (int i = 0; i < 100 && !new File(app.getFilesDir(), "diag.txt").exists(); i++) Thread.sleep(20);
        Thread.sleep(100);
        click(act.root, "Recent keyboard events");
        // Each event line ends in two spaces and the logged text.
        assertTrue(all(dialog(), "", new ArrayList<>()).stream().anyMatch(t -> t.getText().toString().endsWith("  hello")));

        find(act.root, "suggest: median 10 ms · p90 30 ms · max 30 ms (n=2)");
        click(act.root, "Clear latency log");
        assertFalse(new File(app.getFilesDir(), "latency.tsv").exists());
        // Once the latency file is deleted, the page shows its empty-state text.
        find(act.root, "No entries yet.");
    }
}
