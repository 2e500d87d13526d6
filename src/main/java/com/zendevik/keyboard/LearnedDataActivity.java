/*
 * Shows a settings screen that lets the user browse and edit what the keyboard has learned, split
 * into six tabs over one shared personal dictionary. Each tab click or search edit calls reload,
 * which captures the tab and the lowercased query and hands them to the background executor.
 * loadRows then reads the dictionary under its lock, builds one Section per matching entry with
 * its action buttons, and posts the rows back to the UI thread, where render rebuilds the list. A
 * row's action runs on the executor, marks the store dirty and saves it, and the list is reloaded.
 */
package com.zendevik.keyboard;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import app.common.Pair;
import app.settings.CacheEntryRemover;
import app.settings.ClickDispatcher;
import app.settings.CrashReporter;
import app.settings.DeferredAction;
import app.settings.KeyboardTask;
import app.settings.Palette;
import app.settings.ReloadTextWatcher;
import app.settings.Section;
import app.settings.SettingsActionTask;
import app.settings.SortComparator;
import app.settings.ThemeUtils;
import app.settings.UserDataStore;
import app.settings.WordListAction;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.LogEntry;
import com.zendevik.keyboard.core.PersonalDictionary;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LearnedDataActivity extends Activity {
    /**
     * The position of each label is the tab index that loadRows switches on, so reordering this
     * list changes which data each tab shows.
     */
    private static final List<String> TABS = CoreUtilKt.listOf(
            "Words", "Phrases", "Sentences", "Corrections", "Protected", "Blocked");
    /**
     * Filled in TABS order in onCreate, so index i here is tab i; styleTabs relies on that.
     */
    private final ArrayList<TextView> tabViews = new ArrayList<>();
    private LinearLayout list;
    private EditText search;
    private Palette palette = ThemeUtils.lightPalette;
    /**
     * Index of the selected tab, from 0 to 5; it is written only from tab clicks and selectTab.
     */
    private int tab = 0;

    private float dp() { return getResources().getDisplayMetrics().density; }
    /**
     * Converts dp to pixels by truncating, e.g. 14 dp at density 2.75 gives 38.5, which becomes
     * 38.
     */
    private int px(int v) { return (int) (v * dp()); }

    @Override public void onCreate(Bundle savedInstanceState) {
        // The palette is read before any view is built because every color below comes from it.
        ThemeUtils.applyTheme(this); palette = ThemeUtils.getPalette(this);
        super.onCreate(savedInstanceState);
        CoreUtilKt.logDir = getApplicationContext().getFilesDir();
        // The flag makes the crash reporter go in only once per process even if this screen is
        // opened many times; the handler already in place is passed to CrashReporter.
        if (!CoreUtilKt.personalLocked) { CoreUtilKt.personalLocked = true;
            Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(previous)); }
        UserDataStore.INSTANCE.scheduleDictionaryLoad(this);
        getWindow().setStatusBarColor(0xFF0A1228);
        getWindow().setNavigationBarColor(palette.bg);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL); root.setBackgroundColor(palette.bg);

        TextView title = new TextView(this); title.setText("Learned data"); title.setTextSize(22);
        title.setTypeface(ThemeUtils.getBrandFont(this)); title.setTextColor(0xFFFFFFFF);
        title.setPadding(px(20), px(14), px(20), px(14));
        title.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFF0A1228, 0xFF1E2846, 0xFF4A4EE8}));
        root.addView(title);

        HorizontalScrollView hs = new HorizontalScrollView(this);
        LinearLayout tabRow = new LinearLayout(this); tabRow.setPadding(px(12), px(10), px(12), px(4));
        // ti is a per-iteration copy because the click lambda can only capture an effectively
        // final variable.
        for (int i = 0; i < TABS.size(); i++) { int ti = i;
            TextView tv = new TextView(this); tv.setText(TABS.get(i)); tv.setTextSize(14);
            tv.setPadding(px(14), px(8), px(14), px(8));
            tv.setOnClickListener(v -> { tab = ti; styleTabs(); reload(); });
            tabViews.add(tv);
            // -2 is WRAP_CONTENT, so each tab is as wide as its label and the row scrolls sideways
            // when they overflow.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2); lp.rightMargin = px(8);
            tabRow.addView(tv, lp);
        }
        hs.addView(tabRow); root.addView(hs);

        search = new EditText(this); search.setHint("Search");
        search.setSingleLine(true);
        search.addTextChangedListener(new ReloadTextWatcher(this));
        LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(-1, -2); slp.setMargins(px(16), 0, px(16), 0);
        root.addView(search, slp);

        ScrollView sv = new ScrollView(this);
        list = new LinearLayout(this); list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(px(16), px(4), px(16), px(40));
        // A height of 0 with weight 1 makes the scroll view take all the height left under the
        // title, tabs and search box.
        sv.addView(list); root.addView(sv, new LinearLayout.LayoutParams(-1, 0, 1));
        // Tabs are styled and loaded once here so the first tab's data appears without a click.
        setContentView(root); styleTabs(); reload();
    }

    /**
     * The selected tab gets white text on the accent color and the others get ink on the row
     * color; a new drawable is made per tab so the backgrounds are not shared.
     */
    private void styleTabs() { for (int i = 0; i < tabViews.size(); i++) {
        TextView tv = tabViews.get(i); boolean sel = i == tab;
        tv.setTextColor(sel ? 0xFFFFFFFF : palette.ink);
        GradientDrawable g = new GradientDrawable(); g.setColor(sel ? palette.accent : palette.row);
        g.setCornerRadius(18 * dp()); tv.setBackground(g);
    } }

    public final void reload() {
        // The query is trimmed and lowercased with Locale.ROOT so the result does not depend on
        // the device language.
        final String q = StringsKt.trim(search.getText().toString()).toString().toLowerCase(Locale.ROOT);
        // The tab is copied now so a tab switch made while the load is queued cannot change which
        // data this request reads.
        final int tabNow = tab;
        UserDataStore.executor.execute(new DeferredAction(this, tabNow, q, 0));
    }

    // Runs on the background executor: collects the rows of the given tab that match the query.
    public static void loadRows(LearnedDataActivity activity, int tabNow, String q) {
            PersonalDictionary p = UserDataStore.personalStore;
            final ArrayList<Section> rows = new ArrayList<>();
            // Every collection of the store is read while holding its monitor, and the finished
            // list is posted only after the lock is released.
            synchronized (p) {
                switch (tabNow) {
                    case 0: { // single words
                        ArrayList<Map.Entry<String, Integer>> matches = new ArrayList<>();
                        // Word keys carry a "1 " prefix; the "1 <s>" entry is excluded so it never
                        // appears as a word.
                        for (Map.Entry<String, Integer> e : p.counts.entrySet())
                            if (StringsKt.startsWith(e.getKey(), "1 ", false) && !CoreUtilKt.safeEquals(e.getKey(), "1 <s>") && StringsKt.contains(e.getKey(), q, false))
                                matches.add(e);
                        // At most 300 rows are shown, taken after sorting with SortComparator(2).
                        for (Map.Entry<String, Integer> e : (List<Map.Entry<String, Integer>>) CollectionsKt.take(CollectionsKt.sortedWith(matches, new SortComparator(2)), 300)) {
                            // Drops the two-character prefix, e.g. "1 hello" becomes "hello".
                            String w = e.getKey().substring(2);
                            // The subtitle reads like "used 5×", with " · protected" appended when
                            // the word is also in the protected list.
                            rows.add(new Section(w, "used " + e.getValue() + "×" + (p.words.contains(w) ? " · protected" : ""),
                                    CoreUtilKt.listOf(new Pair<>("Delete", new CacheEntryRemover(p, e, 0)), new Pair<>("Block", new WordListAction(p, w, 2)),
                                            new Pair<>("Protect", new WordListAction(p, w, 3)))));
                        }
                        break;
                    }
                    case 1: { // phrases
                        ArrayList<Map.Entry<String, Integer>> matches = new ArrayList<>();
                        // Phrases are the keys prefixed "2 " or "3 "; these keys are matched
                        // against q without being lowercased here.
                        for (Map.Entry<String, Integer> e : p.counts.entrySet())
                            if ((StringsKt.startsWith(e.getKey(), "2 ", false) || StringsKt.startsWith(e.getKey(), "3 ", false)) && StringsKt.contains(e.getKey(), q, false))
                                matches.add(e);
                        for (Map.Entry<String, Integer> e : (List<Map.Entry<String, Integer>>) CollectionsKt.take(CollectionsKt.sortedWith(matches, new SortComparator(3)), 300))
                            rows.add(new Section(stripStar(e.getKey()), e.getValue() + "×",
                                    CoreUtilKt.singletonListOf(new Pair<>("Delete", new CacheEntryRemover(p, e, 1)))));
                        break;
                    }
                    case 2: // sentences
                        // Only the sentence text is lowercased before matching; these rows have an
                        // empty subtitle, so render shows no subtitle line for them.
                        for (String w : p.recent)
                            if (StringsKt.contains(w.toLowerCase(Locale.ROOT), q, false))
                                rows.add(new Section(w, "", CoreUtilKt.singletonListOf(new Pair<>("Delete", new WordListAction(p, w, 4)))));
                        break;
                    case 3: // corrections
                        for (LogEntry b : p.history) {
                            if (!StringsKt.contains((b.from + b.to).toLowerCase(Locale.ROOT), q, false)) continue;
                            // timestamp is read as epoch milliseconds by Date, and Locale.US keeps
                            // the month name and AM/PM in English.
                            String sub = new SimpleDateFormat("MMM d h:mm a", Locale.US).format(new Date(b.timestamp)) + (b.undone ? " · you undid this" : "");
                            // The two-line title puts the original text above an arrow and its
                            // replacement.
                            rows.add(new Section(b.from + "\n→ " + b.to, sub,
                                    CoreUtilKt.singletonListOf(new Pair<>("Delete", new SettingsActionTask(p, b, 0)))));
                        }
                        break;
                    case 4: // protected wordlist
                        for (String w : p.words)
                            if (StringsKt.contains(w, q, false))
                                rows.add(new Section(w, "never corrected", CoreUtilKt.singletonListOf(new Pair<>("Unprotect", new WordListAction(p, w, 0)))));
                        break;
                    case 5: // blocked wordlist
                        for (String w : p.removedWords)
                            if (StringsKt.contains(w, q, false))
                                rows.add(new Section(w, "never suggested or learned", CoreUtilKt.singletonListOf(new Pair<>("Unblock", new WordListAction(p, w, 1)))));
                        break;
                    default:
                        break;
                }
            }
            // The rows are handed to the UI thread because views may only be changed there.
            activity.runOnUiThread(new KeyboardTask(activity, rows, 4));
    }

    public static void showRows(LearnedDataActivity activity, ArrayList<Section> rows) { activity.render(rows); }

    private void render(List<Section> rows) {
        // All previous rows are removed first, so each reload fully replaces the list.
        list.removeAllViews();
        // An empty result shows a single placeholder, and the loop below adds nothing.
        if (rows.isEmpty()) { TextView none = new TextView(this); none.setText("Nothing here yet."); none.setPadding(0, px(16), 0, 0); list.addView(none); }
        for (Section r : rows) {
            LinearLayout row = new LinearLayout(this); row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(px(14), px(10), px(14), px(8));
            GradientDrawable g = new GradientDrawable(); g.setColor(palette.surface);
            g.setStroke((int) (1 * dp()), palette.stroke);
            g.setCornerRadius(12 * dp());
            row.setBackground(g);
            TextView t = new TextView(this); t.setText(r.title); t.setTextSize(16);
            t.setTextColor(palette.ink); row.addView(t);
            if (r.sub.length() > 0) {
                TextView sub = new TextView(this); sub.setText(r.sub); sub.setTextSize(12);
                sub.setTextColor(palette.sub); row.addView(sub);
            }
            LinearLayout actions = new LinearLayout(this); actions.setGravity(Gravity.END);
            for (Pair<String, Function0> action : (List<Pair<String, Function0>>) r.entries) {
                Button b = new Button(this, null, android.R.attr.borderlessButtonStyle);
                b.setText(action.first); b.setAllCaps(false);
                // Destructive labels, Block and Delete, use the danger color and all other actions
                // use the accent color.
                b.setTextColor(CoreUtilKt.safeEquals(action.first, "Block") || CoreUtilKt.safeEquals(action.first, "Delete") ? palette.danger : palette.accent);
                b.setOnClickListener(new ClickDispatcher(this, action.second, 0));
                actions.addView(b);
            }
            row.addView(actions);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2); lp.topMargin = px(8);
            list.addView(row, lp);
        }
    }

    /**
     * Removes the "2 " or "3 " prefix and marks the "<s> " token with an arrow, e.g. "2 <s> hi
     * there" becomes "▸ hi there".
     */
    private static String stripStar(String stored) { return StringsKt.replace(stored.substring(2), "<s> ", "▸ ", false); }

    /**
     * The store is marked dirty after the action has changed it and before saving, so savePersonal
     * sees the change.
     */
    public static void performAction(Function0 fn, LearnedDataActivity me) { fn.invoke(); UserDataStore.personalStore.dirty = true; UserDataStore.savePersonal(me); }

    /**
     * The action is queued on the executor and reload is called right away, queuing the reload on
     * the same executor after it.
     */
    public static void runActionAndReload(LearnedDataActivity activity, Function0 fn, View v) {
        UserDataStore.executor.execute(new KeyboardTask(fn, activity, 3));
        activity.reload();
    }

    /**
     * Does the same as a tab click: selects the tab, restyles the tabs and reloads.
     */
    public static void selectTab(LearnedDataActivity activity, int tab, View view) {
        activity.tab = tab;
        activity.styleTabs();
        activity.reload();
    }

}
