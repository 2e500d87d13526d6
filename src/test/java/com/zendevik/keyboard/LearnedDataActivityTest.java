/*
 * Robolectric test of LearnedDataActivity, which lists and edits what personalStore holds under
 * the tabs Words, Phrases, Sentences, Corrections and Blocked. The test seeds the shared static
 * store directly after the activity starts, then clicks tabs and row actions. Each step is
 * followed by settle, so background saves and page redraws finish before the test asserts on the
 * store fields and the shown text. act relies on a row layout in which a title's parent is the row
 * and the row's last child holds its action buttons.
 */
package com.zendevik.keyboard;

import static com.zendevik.keyboard.SetupActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.settings.UserDataStore;

import com.zendevik.keyboard.core.LogEntry;
import com.zendevik.keyboard.core.PersonalDictionary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LearnedDataActivityTest {
    private View root;

    private static void settle() throws Exception {
        // Three rounds of executor wait plus looper drain, since an edit may save in the
        // background and then redraw the list.
        for (int i = 0; i < 3; i++) {
            FutureTask<Object> marker = new FutureTask<>(() -> null);
            UserDataStore.executor.execute(marker);
            marker.get(60, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void click(String label) throws Exception {
        find(root, label).performClick();
        settle();
    }

    /** Clicks the action button of the row whose title is title. */
    public static void act(View root, String title, String action) throws Exception {
        // Assumes the title's parent is the row and that its last child holds the buttons; the
        // action is searched only there, so same-named buttons on other rows are not hit.
        ViewGroup row = (ViewGroup) find(root, title).getParent();
        find(row.getChildAt(row.getChildCount() - 1), action).performClick();
        settle();
    }

    @Test public void browsesSearchesAndEditsTheLearnedData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Turns off encryption of the personal store before the activity starts, so the personal
        // .tsv file is written.
        app.getSharedPreferences("kb", 0).edit().putBoolean("personalEnc", false).commit();
        LearnedDataActivity a = Robolectric.buildActivity(LearnedDataActivity.class).setup().get();
        root = a.findViewById(android.R.id.content);
        settle();
        PersonalDictionary p = UserDataStore.personalStore;
        synchronized (p) {
            // Keys starting "1 " appear under Words with their counts and the "2 " key under
            // Phrases; the <s> entry is not listed as a word.
            p.counts.put("1 hello", 5); p.counts.put("1 <s>", 9); p.counts.put("1 world", 2); p.counts.put("2 good morning", 3);
            p.removedWords.add("spam");
            p.recent.add("see you soon");
            p.history.add(new LogEntry(0L, "teh", "the", true, 'a', 0, ""));
        }
        click("Words");
        assertNotNull(find(root, "used 5×"));
        assertNull(find(root, "<s>"));

        // Protect adds the word to the protected set, labels the row and saves at once, leaving
        // the store not dirty.
        act(root, "hello", "Protect");
        assertTrue(p.words.contains("hello"));
        assertNotNull(find(root, "used 5× · protected"));
        assertTrue(UserDataStore.getPersonalTsvFile(app).exists());
        assertFalse(p.dirty);

        act(root, "world", "Delete");
        assertFalse(p.counts.containsKey("1 world"));
        act(root, "hello", "Block");
        assertTrue(p.removedWords.contains("hello"));
        // A blocked word disappears from the Words list.
        assertNull(find(root, "hello"));

        click("Phrases");
        assertNotNull(find(root, "good morning"));
        ((EditText) find(root, "")).setText("zz");
        settle();
        assertNotNull(find(root, "Nothing here yet."));
        ((EditText) find(root, "zz")).setText("");
        settle();

        click("Sentences");
        act(root, "see you soon", "Delete");
        assertTrue(p.recent.isEmpty());

        click("Corrections");
        TextView fix = find(root, "teh\n→ the");
        // The seeded entry, created with its flag true, shows "you undid this" in the row's second
        // child.
        assertTrue(((TextView) ((ViewGroup) fix.getParent()).getChildAt(1)).getText().toString().endsWith(" · you undid this"));
        act(root, "teh\n→ the", "Delete");
        assertTrue(p.history.isEmpty());

        click("Blocked");
        // Unblocking removes the word from the removed set.
        act(root, "spam", "Unblock");
        assertFalse(p.removedWords.contains("spam"));
    }
}
