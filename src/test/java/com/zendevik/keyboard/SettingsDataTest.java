/*
 * Tests the user-data pages of SettingsActivity: personal dictionary words, encryption and a
 * password for the learned data, export and backup through a created document, and imported word
 * lists used as languages. Much of this work runs on UserDataStore.executor and reports back on
 * the main looper, so each click is followed by settle, which waits for both. Static state in
 * CoreUtilKt, UserDataStore and ThemeState is shared between tests, so start resets it before each
 * test and end restores the theme entitlement. Document pickers are answered by hand: the test
 * reads the pending request, registers a stream for a made-up content URI and delivers that URI as
 * the result.
 */
package com.zendevik.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.settings.UserDataStore;

import com.zendevik.keyboard.core.Candidate;
import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.Entitlements;
import com.zendevik.keyboard.core.ThemeState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user's own data, reached from the settings screen: dictionary, password, export, backup, word lists. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDataTest {
    /**
     * The activity under test, built fresh by start for each test.
     */
    private SettingsActivity act;

    @Before
    public void start() throws Exception {
        // Resets the statics a previous test may have changed: the key is marked valid, no
        // personal key is held, and the personal store is emptied under its own lock. Each test
        // therefore starts with no words.
        CoreUtilKt.keyValid = true;
        CoreUtilKt.personalKey = null;
        CoreUtilKt.personalKeyChanged = false;
        synchronized (UserDataStore.personalStore) {
            UserDataStore.personalStore.words.clear();
            UserDataStore.personalStore.counts.clear();
        }
        // The activity is built only after the reset, and settle lets any loading it starts
        // finish.
        act = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settle();
    }

    @After
    public void end() {
        // Undoes the Pro entitlement set in the backup test, so later tests see none.
        ThemeState.currentTheme = Entitlements.NONE;
    }

    private void settle() throws Exception {
        // Four rounds let work that hops between the executor and the main looper several times
        // finish. The marker is queued after the earlier tasks, and get waits up to 60 seconds for
        // the executor to run it; a TimeoutException fails the test. Idling the main looper then
        // runs what those tasks posted.
        for (int i = 0; i < 4; i++) {
            FutureTask<Object> marker = new FutureTask<>(() -> null);
            UserDataStore.executor.execute(marker);
            marker.get(60, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The first view under [root] of the class whose text (a field's hint) starts with [prefix], or equals it when [exact]. */
    private static <T extends View> T find(View root, Class<T> cls, String prefix, boolean exact) {
        if (cls.isInstance(root)) {
            TextView t = (TextView) root;
            // cls must be a TextView type, since a match is cast to TextView. Fields are matched
            // by their hint and other views by their text. Concatenating "" turns a null hint or
            // text into the string "null" instead of throwing.
            String text = (root instanceof EditText ? t.getHint() : t.getText()) + "";
            if (exact ? text.equals(prefix) : text.startsWith(prefix)) return cls.cast(root);
        }
        // The view is tested before its children, and the first hit anywhere in the subtree is
        // returned; null when nothing matches.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T hit = find(((ViewGroup) root).getChildAt(i), cls, prefix, exact);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    private static <T extends View> T find(View root, Class<T> cls, String prefix) {
        // Prefix match: for example, "Add a word" finds the field whose hint starts with it.
        return find(root, cls, prefix, false);
    }

    private static View dialogView() {
        // Uses the most recently shown dialog; getWindow fails with a NullPointerException if no
        // dialog was shown.
        Dialog d = ShadowDialog.getLatestDialog();
        return d.getWindow().getDecorView();
    }

    private void click(View root, String label) throws Exception {
        // Exact match, so "Add" does not hit "Add a word" and "Nederlands" skips the longer
        // language row label. Each click settles, so the results of background work are visible to
        // the next step.
        View v = find(root, TextView.class, label, true);
        assertNotNull(label, v);
        v.performClick();
        settle();
    }

    @Test
    public void wordAddedShowsInMyDictionaryAndInSuggestions() throws Exception {
        act.open("privacy");
        find(act.root, EditText.class, "Add a word").setText("Zendevik");
        click(act.root, "Add");
        // The word was typed with a capital but is found as "zendevik", so the store keeps words
        // in lower case.
        assertTrue(UserDataStore.personalStore.words.contains("zendevik"));
        // Reopening the page refreshes dictCount and wordsBox from the store.
        act.open("privacy");
        assertTrue(act.dictCount.getText().toString().startsWith("1 word(s)"));
        assertNotNull(find(act.wordsBox, TextView.class, "Zendevik"));
        boolean suggested = false;
        // The new word must be offered for the misspelled "zendevk", which shows that the cached
        // dictionary includes personal words.
        for (Candidate c : UserDataStore.cachedDictionary.getSuggestions(3, "zendevk")) suggested |= c.word.equals("zendevik");
        assertTrue(suggested);
        // The row's dialog changes the word, or removes it.
        click(act.wordsBox, "Edit");
        find(dialogView(), EditText.class, "Word").setText("Zendevix");
        click(dialogView(), "Save");
        // Saving the edit replaces the word: the lowercase original is gone and the new spelling
        // is listed.
        assertFalse(UserDataStore.personalStore.words.contains("zendevik"));
        assertNotNull(find(act.wordsBox, TextView.class, "Zendevix"));
        click(act.wordsBox, "Edit");
        // Remove in the same edit dialog deletes the word.
        click(dialogView(), "Remove");
        assertFalse(UserDataStore.personalStore.words.contains("zendevix"));
    }

    @Test
    public void exportAndBackupAreWrittenThroughTheDocumentResult() throws Exception {
        // The word is added straight to the store, so only the export path is exercised.
        UserDataStore.personalStore.addWord("sentrite");
        act.open("learned");
        click(act.root, "Export learned data");
        // Request code 1 is the export's document request. The written text starts with the
        // personal-data header line and has one word per line.
        String exported = written(1);
        assertTrue(exported.startsWith("#demo-keyboard-personal v2\n"));
        assertTrue(exported.contains("sentrite\n"));

        // Backup is Pro: without it the page shows only the Pro row.
        act.open("backup");
        // The prefix without the ellipsis must be absent while Pro is off. The Pro entitlement and
        // the height of 110 set next must then show up in the backup.
        assertNull(find(act.root, TextView.class, "Back up to a file"));
        ThemeState.currentTheme = new Entitlements(true, Collections.emptySet(), 0L, "test");
        act.s.heightPct = 110;
        act.open("backup");
        // The row label ends in an ellipsis, which is needed because click matches exactly.
        click(act.root, "Back up to a file…");
        // Request code 31 is the backup's. Each setting is one tab-separated line of name, tag and
        // value, lockPin is left out, and the personal data follows under a [personal] section
        // with its own header.
        String backup = written(31);
        assertTrue(backup.startsWith("#sentrite-backup v1\n"));
        assertTrue(backup.contains("heightPct\tI\t110\n"));
        assertFalse(backup.contains("lockPin"));
        assertTrue(backup.contains("[personal]\n#demo-keyboard-personal v2\n"));
    }

    /** Answers the document request [code] with a registered stream and returns what was written to it. */
    private String written(int code) throws Exception {
        // Takes the next activity started for a result and checks that it is a create-document
        // request with the expected code.
        ShadowActivity.IntentForResult req = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(code, req.requestCode);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, req.intent.getAction());
        // The URI includes the code, so each request gets its own stream. Registering it on the
        // shadow resolver makes writes to that URI land in out.
        Uri uri = Uri.parse("content://test/doc" + code);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        shadowOf(act.getContentResolver()).registerOutputStream(uri, out);
        // Delivering RESULT_OK with the URI as data triggers the write, which may run on the
        // executor; hence the settle before the bytes are read as UTF-8.
        shadowOf(act).receiveResult(req.intent, Activity.RESULT_OK, new Intent().setData(uri));
        settle();
        return out.toString("UTF-8");
    }

    @Test
    public void passwordLocksTheEncryptedDataAndUnlocksIt() throws Exception {
        UserDataStore.personalStore.addWord("secretword");
        act.open("privacy");
        // Encryption off keeps the data as plain personal.tsv; on again seals it into personal.bin.
        File tsv = new File(act.getFilesDir(), "personal.tsv"), bin = new File(act.getFilesDir(), "personal.bin");
        // The first click turns encryption off, so it starts on here. The file then holds the
        // plain header and the words, and no sealed file exists.
        click(act.root, "Encrypt learned words at rest");
        String plain = new String(Files.readAllBytes(tsv.toPath()), StandardCharsets.UTF_8);
        assertTrue(plain.startsWith("#demo-keyboard-personal v2\n") && plain.contains("secretword\n"));
        assertFalse(bin.exists());
        click(act.root, "Encrypt learned words at rest");
        // Turning encryption on again removes personal.tsv and writes personal.bin.
        assertTrue(bin.exists() && !tsv.exists());
        click(act.root, "Require password to unlock learned data");
        find(dialogView(), EditText.class, "Password").setText("abc");
        find(dialogView(), EditText.class, "Confirm").setText("abc");
        click(dialogView(), "Set");
        // A three-character password is rejected with a toast. The minimum is four, so "abcd"
        // passes next.
        assertEquals("Use at least 4 characters", ShadowToast.getTextOfLatestToast());
        click(act.root, "Require password to unlock learned data");
        find(dialogView(), EditText.class, "Password").setText("abcd");
        find(dialogView(), EditText.class, "Confirm").setText("abcd");
        click(dialogView(), "Set");
        // The personalPw flag in the "kb" preferences records that a password is set.
        assertTrue(act.getSharedPreferences("kb", 0).getBoolean("personalPw", false));
        byte[] sealed = Files.readAllBytes(bin.toPath());
        assertEquals(1, sealed[0]);
        // The test expects the sealed file to start with byte 1 and not to contain the word.
        // ISO-8859-1 maps each byte to one char, so the search is byte for byte.
        assertFalse(new String(sealed, StandardCharsets.ISO_8859_1).contains("secretword"));

        // A new process: no key in memory, so loading finds the data locked.
        CoreUtilKt.personalKey = null;
        // Clearing the cached dictionary and the loading flag lets scheduleDictionaryLoad start a
        // fresh load. Without the key, that load sets keyValid to false.
        UserDataStore.cachedDictionary = null;
        UserDataStore.loadingDictionary = false;
        UserDataStore.INSTANCE.scheduleDictionaryLoad(act);
        settle();
        assertFalse(CoreUtilKt.keyValid);
        act.open("privacy");
        click(act.root, "Unlock with password");
        find(dialogView(), EditText.class, "Password").setText("nope");
        click(dialogView(), "Unlock");
        // A wrong password shows "Wrong password" and leaves the data locked. The right one shows
        // "Unlocked", sets keyValid and lets loadPersonalBytes return data.
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        click(act.root, "Unlock with password");
        find(dialogView(), EditText.class, "Password").setText("abcd");
        click(dialogView(), "Unlock");
        assertEquals("Unlocked", ShadowToast.getTextOfLatestToast());
        assertTrue(CoreUtilKt.keyValid);
        assertNotNull(CoreUtilKt.loadPersonalBytes(act));
    }

    @Test
    public void wordListBecomesALanguageThatCanBeChosenAndDeleted() throws Exception {
        act.open("languages");
        // 99 lines are rejected and 100 are accepted, so the minimum is exactly 100 words.
        assertEquals("Not added: the file needs at least 100 words (one per line).", importList(99, "xx"));
        assertEquals("Added Nederlands (100 words). Tick it in the list and tap Save.", importList(100, "Nederlands"));
        // The imported list is saved under the files directory as langs/nl.txt, named by the
        // language code.
        assertTrue(new File(act.getFilesDir(), "langs/nl.txt").exists());
        // The language row's label has two spaces on each side of "(nl)" and ends in "· imported".
        // Ticking it adds nl to the pending settings.
        click(act.root, "Nederlands  (nl)  · imported");
        assertTrue(act.s.languages.contains("nl"));
        click(act.root, "Nederlands");   // the active-language choice lists it by name
        assertEquals("nl", act.s.activeLang);
        // Deleting asks for confirmation in a dialog, then removes both the file and nl from the
        // languages.
        click(act.root, "Delete Nederlands (nl)");
        click(dialogView(), "Delete");
        assertFalse(new File(act.getFilesDir(), "langs/nl.txt").exists());
        assertFalse(act.s.languages.contains("nl"));
    }

    /** Picks a word list of [lines] lines as language "nl" named [name]; returns the message shown. */
    private String importList(int lines, String name) throws Exception {
        click(act.root, "Import language pack…");
        ShadowActivity.IntentForResult req = shadowOf(act).getNextStartedActivityForResult();
        // Request code 20 is the language-pack picker's.
        assertEquals(20, req.requestCode);
        StringBuilder list = new StringBuilder();
        // Each line is a word followed by " 12", for example "woord0 12". All the words differ, so
        // the word count equals lines.
        for (int i = 0; i < lines; i++) list.append("woord").append(i).append(" 12\n");
        Uri uri = Uri.parse("content://test/list" + lines);
        // Registering an input stream for the URI lets the activity read the list when the result
        // arrives.
        shadowOf(act.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(list.toString().getBytes(StandardCharsets.UTF_8)));
        shadowOf(act).receiveResult(req.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // The code-and-name dialog is open once the picked file has been received.
        find(dialogView(), EditText.class, "Language code").setText("nl");
        find(dialogView(), EditText.class, "Name").setText(name);
        click(dialogView(), "Add");
        TextView message = find(dialogView(), TextView.class, "Added");
        // The message is looked for in the latest dialog, first as "Added…", else as "Not added…".
        // If neither is there, getText throws a NullPointerException.
        return (message != null ? message : find(dialogView(), TextView.class, "Not added")).getText().toString();
    }
}
