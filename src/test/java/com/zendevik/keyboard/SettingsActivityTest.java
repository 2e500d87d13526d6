/*
 * Drives SettingsActivity under Robolectric the way a user would. Each test starts the activity,
 * opens pages by id, finds rows by the start of their visible text, and clicks them or drags their
 * sliders. It then checks the activity's fields (root, s, getDirty) or the "kb" shared
 * preferences. The find and first helpers walk the view tree depth-first, so "first" means first
 * in layout order. sliderAfter relies on a slider being the sibling laid out right after its
 * label. Changes stay in the activity until Save writes them, which the tests check by reading the
 * preferences before and after.
 */
package com.zendevik.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.settings.PageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * setup() runs the whole create, start and resume sequence, so the views exist and a.root can
     * be searched as soon as this returns.
     */
    private static SettingsActivity start() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Reads the same "kb" file, in private mode, that the tests expect Save to write to.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("kb", Context.MODE_PRIVATE);
    }

    /** Every view under v whose text starts with prefix, in layout order. */
    private static <T extends View> List<T> find(View v, Class<T> type, String prefix, List<T> out) {
        // Only TextView subclasses can match, since the test needs getText. A matching parent is
        // added before its children, which gives pre-order, that is layout, order. The walk still
        // goes on into a match's children.
        if (type.isInstance(v) && v instanceof TextView && ((TextView) v).getText().toString().startsWith(prefix)) out.add(type.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, prefix, out);
        return out;
    }

    private static <T extends View> T first(View v, Class<T> type, String prefix) {
        List<T> all = find(v, type, prefix, new ArrayList<>());
        // Fails the test with a message naming the type and prefix when nothing matches, instead
        // of returning null. With several matches, the one earliest in layout order wins.
        assertFalse("no " + type.getSimpleName() + " \"" + prefix + "\"", all.isEmpty());
        return all.get(0);
    }

    /** The SeekBar laid out right after the label that starts with prefix. */
    private static SeekBar sliderAfter(LinearLayout root, String prefix) {
        TextView label = first(root, TextView.class, prefix);
        // Precondition: the label is a direct child of root and the slider is its next sibling.
        // Otherwise the cast fails or picks the wrong view.
        return (SeekBar) root.getChildAt(root.indexOfChild(label) + 1);
    }

    private static void drag(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // The listener is called by hand with fromUser true after setProgress, so settings code
        // that reacts to user changes runs as it would for a real drag.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    @Test
    public void everyMenuPageOpensWithItsRows() {
        SettingsActivity a = start();
        for (PageInfo p : a.getPages()) {
            a.open(p.id);
            // Each page from getPages must show more than two children under root, among them a
            // header whose text starts with the page's title.
            assertTrue(p.id + " has rows", a.root.getChildCount() > 2);
            assertNotNull(p.id + " has its header", first(a.root, TextView.class, p.title));
        }
        // These page ids are opened directly rather than taken from getPages, and each needs only
        // more than one child.
        for (String inner : new String[]{"learned", "network", "prevapp", "audit", "howto"}) {
            a.open(inner);
            assertTrue(inner + " has rows", a.root.getChildCount() > 1);
        }
    }

    @Test
    public void toggleSliderAndChoiceAreSavedToThePrefs() {
        SettingsActivity a = start();
        // The starting value is read first so the toggle can be checked as its inverse, whatever
        // the default is.
        boolean vibrate = a.s.vibrate;
        a.open("sound");
        first(a.root, CheckBox.class, "Vibrate").performClick();
        // Progress 41 is expected to be stored as 42 further down, so the stored strength is the
        // slider progress plus one.
        drag(sliderAfter(a.root, "Vibration strength"), 41);
        a.open("layout");
        first(a.root, android.widget.RadioButton.class, "Left").performClick();
        assertTrue(a.getDirty());
        // Until Save, the changes live only in the activity (getDirty is true) and the preference
        // file has no vibStrength key. Choosing "Left" is expected to store oneHand as 1.
        assertFalse("nothing is written before Save", prefs().contains("vibStrength"));

        // Save is searched for in the whole window, since it is not under a.root.
        first(a.getWindow().getDecorView(), TextView.class, "Save").performClick();
        assertEquals(!vibrate, prefs().getBoolean("vibrate", vibrate));
        assertEquals(42, prefs().getInt("vibStrength", 0));
        assertEquals(1, prefs().getInt("oneHand", 0));
        assertFalse(a.getDirty());

        // With underlining on, the add-word switch shows on; turning it off keeps it off.
        a.s.underlineSuspect = true;
        // Both flags are set on the settings object directly, and the page is opened afterwards,
        // so its rows are built from these values.
        a.s.highlightUnknown = false;
        a.open("suggestions");
        CheckBox offer = first(a.root, CheckBox.class, "At the end of a word, offer");
        assertTrue(offer.isChecked());
        offer.performClick();
        // Reopening the page and finding the box unchecked shows that the click changed the
        // setting, not only the view.
        a.open("suggestions");
        assertFalse(first(a.root, CheckBox.class, "At the end of a word, offer").isChecked());
    }

    @Test
    public void backWithUnsavedChangesAsksAndDiscardLeavesThePrefsAlone() {
        SettingsActivity a = start();
        a.open("sound");
        // One unsaved change is enough for leaving home to ask first.
        first(a.root, CheckBox.class, "Key sound").performClick();
        a.onBackPressed(); // page → home
        assertFalse(a.isFinishing());
        a.onBackPressed(); // home with changes → dialog
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The dialog's buttons are in the dialog's own window, so the search starts from its decor
        // view.
        first(d.getWindow().getDecorView(), TextView.class, "Discard").performClick();
        assertTrue(a.isFinishing());
        // Discard must finish the activity without writing anything: the "sound" key stays absent.
        assertFalse(prefs().contains("sound"));
    }

    @Test
    public void searchFindsARowByItsTitleAndOpensItsPage() {
        SettingsActivity a = start();
        // The search field is found by its tag, "menuSearch", rather than by its text.
        EditText field = a.root.findViewWithTag("menuSearch");
        field.requestFocus();
        field.setText("Vibration strength");
        // Idling the main looper runs the work posted by the text change so the result rows
        // appear. A result row is labelled with its path, group › page.
        shadowOf(Looper.getMainLooper()).idle();
        first(a.root, TextView.class, "Sound & keys › Sound & vibration").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The Vibrate box shows that the Sound & vibration page opened.
        assertNotNull(first(a.root, CheckBox.class, "Vibrate"));

        field = a.root.findViewWithTag("menuSearch");
        a.onBackPressed();
        // The field is looked up again after Back, so the test types into the one in the current
        // view tree.
        field = a.root.findViewWithTag("menuSearch");
        field.requestFocus();
        field.setText("zzzq");
        // A query that matches no row shows the "No settings matched" line, and this check runs
        // without idling the looper.
        assertNotNull(first(a.root, TextView.class, "No settings matched"));
    }

    @Test
    public void thePreviewKeyboardFollowsAChangedSetting() {
        SettingsActivity a = start();
        a.open("layout");
        // The slider's progress is the percentage minus 70: progress 80 gives 150%, and progress 0
        // further down gives 70%.
        drag(sliderAfter(a.root, "Keyboard height"), 150 - 70);
        View kv = a.findViewById(android.R.id.content);
        // The type-only find returns the first KeyboardView in the content tree in depth-first
        // order.
        app.keyboard.view.KeyboardView preview = find(kv, app.keyboard.view.KeyboardView.class);
        assertNotNull(preview);
        assertEquals(150, preview.settings.heightPct);
        // Measuring with the same specs before and after the change makes the two heights
        // comparable. The width is exactly 1080 and the height is capped at 4000.
        preview.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        int tall = preview.getMeasuredHeight();
        drag(sliderAfter(a.root, "Keyboard height"), 0);
        preview.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        assertTrue("70% is shorter than 150%", preview.getMeasuredHeight() < tall);
    }

    @Test
    public void theKeyboardsThemesAndPrevAppKeysOpenTheirPages() {
        // create() runs the service's onCreate, and onCreateInputView builds the keyboard before
        // any special key is sent.
        com.zendevik.keyboard.ime.ZendevikIME ime = Robolectric.buildService(com.zendevik.keyboard.ime.ZendevikIME.class).create().get();
        ime.onCreateInputView();
        com.zendevik.keyboard.ime.QuickSwitchService.instance = null; // the ⇆ key's service is off
        // Each pair is a special key code and the header text expected on the page that key opens.
        for (String[] k : new String[][]{{"#themes", "Themes"}, {"#prevapp", "⇆ previous-app key"}}) {
            ime.onSpecial(k[0]);
            // The intent that onSpecial started is taken from the application's shadow and used to
            // launch a fresh SettingsActivity. Child 0 of its root must be the page header.
            android.content.Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class, i).setup().get();
            assertEquals(k[1], ((TextView) a.root.getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void rowsThatDependOnAChoiceShowAtOnce() {
        SettingsActivity a = start();
        a.open("layout");
        first(a.root, android.widget.RadioButton.class, "Behind letter").performClick();
        // The dependent row must appear right after the click, without reopening the page.
        assertNotNull(first(a.root, TextView.class, "Behind-letter opacity"));
        List<CheckBox> follow = find(a.root, CheckBox.class, "Follow theme color", new ArrayList<>()); // the space bar's, then the hint's
        // Index 1 relies on layout order: the space bar's box comes before the hint's.
        follow.get(1).performClick();
        assertNotNull(first(a.root, TextView.class, "Custom hint color"));
        a.open("suggestions");
        first(a.root, android.widget.RadioButton.class, "Custom color").performClick();
        assertNotNull(first(a.root, TextView.class, "Working color"));
    }

    @Test
    public void aTappedLongPressKeyIsKeptByTheTextEditorsApply() {
        SettingsActivity a = start();
        a.open("layout");
        ((View) a.root.findViewWithTag("lp:q")).performClick();
        // The grid key for q has the tag "lp:q". Tapping it and then a character maps that
        // character to q.
        first(a.root, TextView.class, "€").performClick();
        first(a.root, TextView.class, "Apply long-press characters").performClick();
        // The message argument is the current long-press string, shown if the check fails.
        assertTrue(a.s.longPress, a.s.longPress.contains("q=€"));
        // What Apply set stays when the grid maps the next key.
        EditText text = a.root.findViewWithTag("lpText");
        // Appending ",z=§" to the editor's comma-separated text and applying it adds a mapping for
        // z.
        text.setText(text.getText() + ",z=§");
        first(a.root, TextView.class, "Apply long-press characters").performClick();
        ((View) a.root.findViewWithTag("lp:w")).performClick();
        first(a.root, TextView.class, "£").performClick();
        // After the text editor's Apply, a grid tap on w must add w=£ without dropping z=§.
        assertTrue(a.s.longPress, a.s.longPress.contains("z=§") && a.s.longPress.contains("w=£"));
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Returns the first view of the type, whatever its text, or null if the subtree has none.
        // The view itself is checked before its children, depth-first.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }
}
