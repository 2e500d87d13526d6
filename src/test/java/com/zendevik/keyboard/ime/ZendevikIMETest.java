/*
 * Robolectric tests drive the input method service end to end: each test commits settings to the
 * "kb" shared preferences, calls start to bind the service to an EditText in a throwaway activity
 * and lay the keyboard view out 1080 px wide, then sends synthetic touches to keys, strip areas or
 * the space bar. The tests then check the field's text, the keyboard view's state or the
 * process-wide personal dictionary. Work posted to UserDataStore.executor and UserDataStore.parser
 * finishes later, so tests call settle or settleAi before asserting. After each test the loaded
 * model is closed and the shared dictionary is emptied, because both are static and would
 * otherwise leak into later tests.
 */
package com.zendevik.keyboard.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static com.zendevik.keyboard.LearnedDataActivityTest.act;
import static com.zendevik.keyboard.SetupActivityTest.find;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.inputmethodservice.InputMethodService;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.common.Pair;
import app.keyboard.view.KeyboardView;
import app.keyboard.view.SuggestionItem;
import app.settings.UserDataStore;

import com.zendevik.keyboard.LearnedDataActivity;
import com.zendevik.keyboard.core.Entitlements;
import com.zendevik.keyboard.core.PersonalDictionary;
import com.zendevik.keyboard.core.ThemeState;

import android.app.Application;
import android.os.Build;
import app.settings.AiModelLoader;
import app.settings.BatteryUsageTracker;
import com.zendevik.keyboard.core.DayStats;
import app.settings.TinyLm;
import app.settings.UnlockManager;
import app.settings.UnlockManagerTest;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ZendevikIMETest {
    /**
     * Set by start; every test calls start before using these three fields.
     */
    private ZendevikIME ime;
    private KeyboardView kv;
    private EditText field;

    /** The service with its input view shown over an editor field of the given type, bound to it. */
    private void start(int inputType) throws Exception {
        // Suggestions are switched on for every test, because pick and tapStrip need entries in
        // the strip; commit writes synchronously, before the service is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("kb", 0).edit().putBoolean("wordSuggestions", true).commit();
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(act);
        root.setOrientation(LinearLayout.VERTICAL);
        field = new EditText(act);
        field.setInputType(inputType);
        root.addView(field);
        // create runs the service's onCreate only; binding to an editor happens further down.
        ime = Robolectric.buildService(ZendevikIME.class).create().get();
        // The input view goes into the activity's layout so that it is attached to a window, which
        // typesTappedKeysIntoTheField checks.
        kv = (KeyboardView) ime.onCreateInputView();
        root.addView(kv);
        act.setContentView(root);
        EditorInfo ei = new EditorInfo();
        // The field fills ei with its input type and options, so the service sees the same flags
        // the test passed in, such as password or sentence caps.
        InputConnection ic = field.onCreateInputConnection(ei);
        ei.packageName = act.getPackageName();
        // doStartInput is not public, so it is called reflectively; afterwards the service's
        // current input connection and editor info are the field's, as if the system had bound it.
        ReflectionHelpers.callInstanceMethod(InputMethodService.class, ime, "doStartInput",
                ClassParameter.from(InputConnection.class, ic), ClassParameter.from(EditorInfo.class, ei),
                ClassParameter.from(boolean.class, false));
        ime.onStartInputView(ei, false);
        // Startup work queued on the executor must finish before the view is measured.
        settle();
        int w = 1080;
        // Width is exact and height unspecified, so the view picks its own height; the layout call
        // then gives keys the bounds that tap and center read.
        kv.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        kv.layout(0, 0, w, kv.getMeasuredHeight());
        // A first draw lays out the strip's hit areas.
        draw();
    }

    /** The personal dictionary is process-wide: what these tests taught it goes, for the tests
     * that run after them. */
    @After public void forgetWhatWasLearned() throws Exception {
        // Both queues are drained first, so no pending task can touch the model or the dictionary
        // after they are reset here.
        settle();
        settleAi();
        if (AiModelLoader.model != null) AiModelLoader.model.close();
        // With the model nulled, the next test that chooses a model loads it afresh.
        AiModelLoader.model = null;
        PersonalDictionary p = UserDataStore.personalStore;
        // The clearing happens under the dictionary's own lock; resetting dirty means the emptied
        // state is not left flagged as changed.
        synchronized (p) {
            p.history.clear();
            p.counts.clear();
            p.recent.clear();
            p.recentKeys.clear();
            p.shortcuts.clear();
            p.words.clear();
            p.blockedWords.clear();
            p.removedWords.clear();
            p.dirty = false;
        }
    }

    /** Lets the executor finish what is queued and the main looper run what came back. */
    private void settle() throws Exception {
        // Four rounds are run because a task on one side can post to the other; each round waits
        // up to 60 seconds for a no-op marker (a timeout throws and fails the test) and then runs
        // the main looper until it is idle.
        for (int i = 0; i < 4; i++) {
            FutureTask<Object> marker = new FutureTask<>(() -> null);
            UserDataStore.executor.execute(marker);
            marker.get(60, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Searches only the rows of the page now shown; a missing key raises an AssertionError naming
     * the page instead of failing later with a null pointer.
     */
    private SuggestionItem key(String code) {
        for (Object row : kv.keyRows) {
            for (Object o : (List) row) {
                SuggestionItem k = (SuggestionItem) o;
                if (code.equals(k.code)) return k;
            }
        }
        throw new AssertionError("no key " + code + " on page " + kv.getPage());
    }

    private void tap(String code) {
        SuggestionItem k = key(code);
        tapAt(k.bounds.centerX(), k.bounds.centerY());
    }

    private void tapAt(float x, float y) {
        // Down and up share the same point and downTime and are 40 ms apart, so this reads as a
        // tap; idling the looper runs whatever the touch posted.
        long t = SystemClock.uptimeMillis();
        kv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        kv.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the strip and taps the first of its areas with the given code; false when none has it. */
    private boolean tapStrip(int code) {
        // Hit areas are rebuilt when the view draws, so the view is drawn before it is searched;
        // codes are Integer, with suggestion cells at 1000 + index.
        draw();
        for (Object o : kv.hitAreas) {
            Pair area = (Pair) o;
            // Unboxing compares the value rather than the reference, which is why the cast to
            // Integer is needed.
            if ((Integer) area.second != code) continue;
            tapAt(((RectF) area.first).centerX(), ((RectF) area.first).centerY());
            return true;
        }
        return false;
    }

    /** The editor reports the cursor where the field has it, as the system does after an edit. */
    private void cursorReported() throws Exception {
        int n = text().length();
        // The selection is collapsed at the end of the text, and -1, -1 means there is no
        // composing region.
        ime.onUpdateSelection(n, n, n, n, -1, -1);
        settle();
    }

    private void draw() {
        // The view is drawn into an offscreen bitmap of its own size, which needs the non-zero
        // size that start's layout gave it.
        kv.draw(new Canvas(Bitmap.createBitmap(kv.getWidth(), kv.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private void type(String text) throws Exception {
        // Each character is tapped as the key whose code is that character, so the text may only
        // hold characters on the current page, such as "1?" after #sym; settle runs once, at the
        // end.
        for (char c : text.toCharArray()) tap(String.valueOf(c));
        settle();
    }

    private String text() {
        return field.getText().toString();
    }

    @Test public void typesTappedKeysIntoTheField() throws Exception {
        start(InputType.TYPE_CLASS_TEXT);
        assertTrue(kv.isAttachedToWindow());
        assertTrue(kv.getMeasuredHeight() > 0);
        type("hello world");
        assertEquals("hello world", text());
        tap("#del");
        assertEquals("hello worl", text());
    }

    @Test public void misspeltWordIsFixedOnSpaceAndBackspaceUndoesIt() throws Exception {
        start(InputType.TYPE_CLASS_TEXT);
        // The trailing space triggers the correction; the backspace then restores "teh" and offers
        // it as a word to add.
        type("i saw teh ");
        assertEquals("i saw the ", text());
        tap("#del");
        assertEquals("i saw teh ", text());
        assertEquals("teh", kv.getAddWord());
    }

    @Test public void suggestionTapCommitsTheWord() throws Exception {
        start(InputType.TYPE_CLASS_TEXT);
        type("helo");
        pick("hello");
        assertEquals("hello ", text());
    }

    private void pick(String word) {
        // The assertion message shows the whole strip when the word is missing.
        int i = kv.getSuggestions().indexOf(word);
        assertTrue(kv.getSuggestions().toString(), i >= 0);
        // Drawing the strip lays out its cells, coded 1000 + index.
        draw();
        // No loop exit: every area coded 1000 + i is tapped, which is one tap when the strip has a
        // single cell for each index.
        for (Object o : kv.hitAreas) {
            Pair area = (Pair) o;
            if (((Integer) area.second) == 1000 + i) tapAt(((RectF) area.first).centerX(), ((RectF) area.first).centerY());
        }
    }

    @Test public void shiftAndSymbolPageTypeWhatTheyShow() throws Exception {
        start(InputType.TYPE_CLASS_TEXT);
        tap("#shift");
        type("hi");
        assertEquals("Hi", text());
        tap("#sym");
        assertEquals(1, kv.getPage());
        type("1?");
        assertEquals("Hi1?", text());
    }

    @Test public void sentenceCapsFieldCapitalisesAfterAFullStop() throws Exception {
        start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        type("hi. then");
        assertEquals("Hi. Then", text());
    }

    /** Drags from the middle of the space bar by dx and lifts the finger there. */
    private void dragSpace(float dx) throws Exception {
        // Down, one move by dx and up, 40 ms apart, with all three on the space bar's vertical
        // centre.
        SuggestionItem space = key(" ");
        float x = space.bounds.centerX(), y = space.bounds.centerY();
        long t = SystemClock.uptimeMillis();
        kv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        kv.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        kv.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x + dx, y, 0));
        settle();
    }

    /** English and a small French list enabled: a paid plan allows a second language, and the
     * companion stand-in answers paid (test code only). */
    private static void enableFrench(boolean autoLang) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Builds the companion's content provider from the info installCompanion returns;
        // syncCompanion then reads the paid plan from it.
        Robolectric.buildContentProvider(UnlockManagerTest.PaidCompanion.class).create(UnlockManagerTest.installCompanion(app));
        UnlockManager.syncCompanion(app);
        File langs = UserDataStore.getLanguagesDir(app);
        langs.mkdirs();
        // Writes a two-word French list, which
        // autoDetectSwitchesToTheEnabledLanguageOfTheTypedWord relies on for "maintenant".
        java.nio.file.Files.write(new File(langs, "fr.txt").toPath(), "maintenant\nbonjour\n".getBytes());
        app.getSharedPreferences("kb", 0).edit().putString("languages", "en,fr").putBoolean("autoLang", autoLang).commit();
        // Loaded languages are process-wide: this list is loaded afresh and dropped again.
        UserDataStore.dictionaries.remove("fr");
    }

    private static void dropFrench() {
        // Undoes enableFrench: English again, the list unloaded, the unlock state uninitialised
        // and the theme back to NONE, so later tests see the unpaid state.
        UserDataStore.language = "en";
        UserDataStore.dictionaries.remove("fr");
        UnlockManager.INSTANCE.setInitialized(false);
        ThemeState.currentTheme = Entitlements.NONE;
    }

    @Test public void spaceDragToTheLeftTypesNoSpace() throws Exception {
        start(InputType.TYPE_CLASS_TEXT);
        type("hello world");
        // A drag of three key widths to the left; the assertion shows the text unchanged and no
        // space added.
        dragSpace(-3 * kv.keyUnitWidth());
        // The drag sent its cursor steps (the editor here moves no cursor on key events) and no space.
        assertEquals("hello world", text());
    }

    @Test public void spaceDragWithTwoLanguagesSwitchesTheLanguageAndTypesNoSpace() throws Exception {
        enableFrench(false);
        try {
            start(InputType.TYPE_CLASS_TEXT);
            type("hello");
            // A drag of two key widths to the right switches the language instead of typing a
            // space.
            dragSpace(2 * kv.keyUnitWidth());
            assertEquals("fr", UserDataStore.language);
            assertEquals("hello", text());
        } finally {
            dropFrench();
        }
    }

    @Test public void looseSwipeGuessesAndATapReplacesTheSwipedWord() throws Exception {
        // swipeLooseness 100 lets a path that misses a letter still give the word.
        RuntimeEnvironment.getApplication().getSharedPreferences("kb", 0).edit().putBoolean("swipeTyping", true).putInt("swipeLooseness", 100).commit();
        start(InputType.TYPE_CLASS_TEXT);
        type("hello ");
        // A path from w along the top row to o, down to l and along the middle row to d: it misses the u of "would".
        swipe("w", "o", "l", "d");
        pick("would");
        assertEquals("hello would ", text());
        assertNull("a swiped word is no typed spelling to always correct", kv.alwaysFrom);
    }

    private void swipe(String... codes) throws Exception {
        // Each segment between key centres is split into 8 evenly spaced moves, 10 ms apart; w, o,
        // l, d makes 3 segments, so 24 moves, and the up comes 10 ms after the last move.
        long t = SystemClock.uptimeMillis();
        float[] from = center(codes[0]);
        kv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        for (int i = 1; i < codes.length; i++) {
            float[] to = center(codes[i]);
            for (int s = 1; s <= 8; s++)
                kv.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * s / 8, from[1] + (to[1] - from[1]) * s / 8, 0));
            from = to;
        }
        kv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, from[0], from[1], 0));
        settle();
    }

    /** The strip's ⊘ puts the swiped guess on the Blocked tab's list: later swipes leave it out. */
    @Test public void blockedSwipeGuessIsLeftOutOfLaterSwipes() throws Exception {
        // The strip area coded -4 is the one that blocks the guess; after a settle, the word
        // appears in removedWords.
        RuntimeEnvironment.getApplication().getSharedPreferences("kb", 0).edit().putBoolean("swipeTyping", true).commit();
        start(InputType.TYPE_CLASS_TEXT);
        swipe("w", "o", "u", "l", "d");
        assertEquals("would", kv.getSwipeWord());
        assertTrue(tapStrip(-4));
        settle();
        assertTrue(UserDataStore.personalStore.removedWords.contains("would"));
        swipe("w", "o", "u", "l", "d");
        assertFalse(kv.getSuggestions().contains("would"));
    }

    /** Learned data ▸ Words ▸ Protect, then Protected ▸ Unprotect: the keyboard still takes the word as typed. */
    @Test public void anUnprotectedWordStaysKnownToTheKeyboard() throws Exception {
        // personalEnc is turned off before the Learned data screen opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("kb", 0).edit().putBoolean("personalEnc", false).commit();
        start(InputType.TYPE_CLASS_TEXT);
        type("i saw the dog. ");
        // A LearnedDataActivity is built over the same process-wide personal store that the
        // keyboard filled while "i saw the dog. " was typed.
        View root = Robolectric.buildActivity(LearnedDataActivity.class).setup().get().findViewById(android.R.id.content);
        settle();
        find(root, "Words").performClick();
        settle();
        act(root, "dog", "Protect");
        find(root, "Protected").performClick();
        settle();
        act(root, "dog", "Unprotect");
        type("the dog ");
        // Besides the capital from the full stop, "the dog " stays as typed, with no correction.
        assertEquals("i saw the dog. The dog ", text());
    }

    private float[] center(String code) {
        SuggestionItem k = key(code);
        return new float[]{k.bounds.centerX(), k.bounds.centerY()};
    }

    @Test public void punctuationRowsMarkCommaApostropheAndCapitalise() throws Exception {
        start(InputType.TYPE_CLASS_TEXT);
        // The enter key ends the last sentence: it adds "?", and the commas, apostrophe and
        // capital come from the typed words.
        type("however theyve left but it failed. hwo are you");
        tap("#enter");
        assertEquals("however, they've left, but it failed. How are you?", text());
        // The word "no" before a full stop ends the sentence too.
        type(" we said no. then ");
        assertEquals("however, they've left, but it failed. How are you? We said no. Then ", text());
    }

    @Test public void spaceFollowsTypedPunctuationWhenTheSettingIsOn() throws Exception {
        // autoSpacePunct adds a space after "," and ".", but the space typed after "." is not
        // doubled.
        RuntimeEnvironment.getApplication().getSharedPreferences("kb", 0).edit().putBoolean("autoSpacePunct", true).commit();
        start(InputType.TYPE_CLASS_TEXT);
        // The space typed after "." is not doubled.
        type("hi,there. ok");
        assertEquals("hi, there. ok", text());
    }

    /** A tap 62 % of a key width right of q's centre, on w. */
    private void tapRightOfQ() {
        // 0.62 of a key width right of q's centre is past the middle towards w.
        SuggestionItem q = key("q");
        tapAt(q.bounds.centerX() + 0.62f * kv.keyUnitWidth(), q.bounds.centerY());
    }

    @Test public void calibratedAimMovesTapsWhileUseCalibrationIsOn() throws Exception {
        // As the free-typing calibration leaves it: you tap 20 % of a key right, "Use calibration" on.
        Application app = RuntimeEnvironment.getApplication();
        // The touch model is shared by the whole process, so the finally block puts aimX and
        // calibrated back for later tests.
        com.zendevik.keyboard.core.TouchModel tm = UserDataStore.INSTANCE.getTouchModel(app);
        tm.aimX = 0.2f;
        app.getSharedPreferences("kb", 0).edit().putBoolean("useCalibration", true).commit();
        try {
            start(InputType.TYPE_CLASS_TEXT);
            // The expected "qw" shows that the first tap, with the 0.2 aim applied, counts as q,
            // while the second, after the setting is off, counts as the raw position on w.
            tapRightOfQ();
            app.getSharedPreferences("kb", 0).edit().putBoolean("useCalibration", false).commit();
            // The settle lets the preference change reach the service before the second tap.
            settle();
            tapRightOfQ();
            assertEquals("qw", text());
        } finally {
            tm.aimX = 0f;
            tm.calibrated = false;
        }
    }

    @Test public void autoDetectSwitchesToTheEnabledLanguageOfTheTypedWord() throws Exception {
        enableFrench(true);
        try {
            start(InputType.TYPE_CLASS_TEXT);
            // With autoLang on, a word found only in the French list switches the language when
            // the space is typed.
            type("maintenant ");
            assertEquals("fr", UserDataStore.language);
            assertEquals("maintenant ", text());
        } finally {
            dropFrench();
        }
    }

    @Test public void passwordFieldNeitherLearnsNorSuggests() throws Exception {
        start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The counts are copied before typing; equal counts afterwards mean nothing was learned,
        // and the unchanged "teh" and "helo" show no correction.
        HashMap<String, Integer> counts = new HashMap<>(UserDataStore.personalStore.counts);
        type("teh secret. helo");
        assertEquals("teh secret. helo", text());
        assertTrue(kv.getSuggestions().isEmpty());
        assertEquals(counts, UserDataStore.personalStore.counts);
    }

    @Test public void prevAppKeyOpensRecentsTwice() throws Exception {
        start(InputType.TYPE_CLASS_TEXT);
        QuickSwitchService service = Robolectric.setupService(QuickSwitchService.class);
        // onServiceConnected is not public, so it is called reflectively to connect the
        // accessibility service.
        ReflectionHelpers.callInstanceMethod(service, "onServiceConnected");
        ime.onSpecial("#prevapp");
        // One second of looper time lets both recents actions happen, so two actions are recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of(AccessibilityService.GLOBAL_ACTION_RECENTS, AccessibilityService.GLOBAL_ACTION_RECENTS),
                shadowOf(service).getGlobalActionsPerformed());
    }

    @Test public void purchaseSyncWithoutPurchaseLeavesThePlanUnpaid() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("kb", 0).edit().putBoolean("touchLearning", true).commit();
        start(InputType.TYPE_CLASS_TEXT);
        // The false result puts the plan at NONE and switches touchLearning off even though the
        // preference was on.
        ZendevikIME.syncPurchases("test", false);
        settle();
        assertEquals(Entitlements.NONE, ThemeState.activeTheme());
        assertFalse(ime.settings.touchLearning);
    }
    /** Lets the AI executor finish what is queued and the main looper run what came back. */
    private static void settleAi() throws Exception {
        // A latch counted down by a task posted to the parser shows that what was posted before it
        // has run; the wait is capped at 60 seconds.
        CountDownLatch done = new CountDownLatch(1);
        UserDataStore.parser.post(done::countDown);
        done.await(60, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The tiny model, written as ModelStore keeps a model, chosen on a device that can run it. */
    private static Application chooseTinyModel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Writes the tiny model's files into files/models/tiny and picks it as the active model.
        TinyLm.writeFolder(new File(app.getFilesDir(), "models/tiny"));
        app.getSharedPreferences("kb", 0).edit().putString("activeModel", "tiny").commit();
        // SUPPORTED_ABIS is set to arm64-v8a so the device counts as able to run the model.
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", new String[]{"arm64-v8a"});
        return app;
    }

    @Test public void aiPassRanksTheStripPredictsAPhraseAndUnloadsAfterHiding() throws Exception {
        Application app = chooseTinyModel();
        start(InputType.TYPE_CLASS_TEXT);
        type("the ");
        // The pause after the space starts the load of the chosen model.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settleAi();
        assertNotNull(AiModelLoader.model);
        kv.setSuggestions(new ArrayList<>(List.of("dog", "cat")));
        // runScheduledAi starts the pass at once instead of waiting for its timer; aiBusy stays
        // true until the parser has run it.
        ZendevikIME.runScheduledAi(ime);
        assertTrue(kv.aiBusy);
        settleAi();
        // With the tiny model, the pass ranks "cat" above "dog" and predicts "cat" as the phrase.
        assertEquals(List.of("cat", "dog"), kv.getSuggestions());
        assertEquals("cat", kv.getPhrase());
        assertTrue(kv.done);
        assertFalse(kv.aiBusy);
        ime.onWindowHidden();
        // Six seconds after the window is hidden, the model is unloaded on the parser, so the
        // model is null after settleAi.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        settleAi();
        assertNull(AiModelLoader.model);
        // Hiding adds the AI pass and the time shown to today's battery counters.
        settle();
        // Today's counters are keyed by dayStart of the current time; one AI pass and at least a
        // second shown are recorded.
        DayStats day = (DayStats) BatteryUsageTracker.read(app).days.get(AiModelLoader.dayStart(System.currentTimeMillis()));
        assertEquals(1, day.aiRuns);
        assertTrue(day.sessionMs >= 1000);
    }

    @Test public void sentenceEndOffersTheHomophoneFixAndATapAppliesIt() throws Exception {
        // correctionMode 2 checks a sentence by itself after the pause that follows the end mark.
        RuntimeEnvironment.getApplication().getSharedPreferences("kb", 0).edit().putInt("correctionMode", 2).commit();
        start(InputType.TYPE_CLASS_TEXT);
        type("i think your right.");
        // The check runs after the pause that follows the end mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        assertEquals("i think you're right.", kv.getFixText());
        ime.onFixTap();
        assertEquals("i think you're right.", text());
    }

    @Test public void unknownWordIsUnderlinedInTheField() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("kb", 0).edit().putBoolean("underlineSuspect", true).commit();
        start(InputType.TYPE_CLASS_TEXT);
        type("hi zqxv ");
        android.text.Editable t = field.getText();
        app.keyboard.view.ErrorUnderlineSpan[] spans = t.getSpans(0, t.length(), app.keyboard.view.ErrorUnderlineSpan.class);
        // Only the unknown word gets a span: "hi" is known, so there is exactly one span, and it
        // covers "zqxw".
        assertEquals(1, spans.length);
        assertEquals("zqxv", t.subSequence(t.getSpanStart(spans[0]), t.getSpanEnd(spans[0])).toString());
    }

    @Test public void teachModeEndsAfterTheTickAndTheNextUnderlinedWordGetsThePencil() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("kb", 0).edit().putBoolean("underlineSuspect", true).putBoolean("manualFix", true).commit();
        start(InputType.TYPE_CLASS_TEXT);
        type("hi zqxw ");
        // The cursor report comes before the -30 area appears in the strip.
        cursorReported();
        assertTrue(tapStrip(-30));
        type("zqxa");
        // After tapping -30, typing "zqxa" and tapping -31, "zqxw" is replaced by "zqxa" in the
        // field.
        assertTrue(tapStrip(-31));
        assertEquals("hi zqxa ", text());
        type("vbqj ");
        cursorReported();
        // A later unknown word, once the cursor is reported, offers -30 again.
        assertTrue(tapStrip(-30));
    }

    @Test public void addRemoveAndAlwaysCorrectChipsChangeWhatTheKeyboardKnows() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("kb", 0).edit().putBoolean("highlightUnknown", true).commit();
        start(InputType.TYPE_CLASS_TEXT);
        PersonalDictionary p = UserDataStore.personalStore;
        type("zqxw ");
        // -3 adds the word to My dictionary; the add is stored after settle.
        assertTrue(tapStrip(-3));
        settle();
        assertTrue(p.words.contains("zqxw"));
        // Typed again, the word of My dictionary offers ✕ Remove.
        type("zqxw ");
        // -5 removes the word again.
        assertTrue(tapStrip(-5));
        assertFalse(p.words.contains("zqxw"));
        type("helo");
        // The suggestion tap makes "hello" the word, and -6 then stores "helo" to "hello" as a
        // shortcut.
        assertTrue(tapStrip(1000 + kv.getSuggestions().indexOf("hello")));
        assertTrue(tapStrip(-6));
        settle();
        assertEquals("hello", p.shortcuts.get("helo"));
    }

    @Test public void playButtonChecksTheSentenceWithTheModelAndOffersItsFix() throws Exception {
        // correctionMode 1 checks no sentence on its own: the fix appears only after the -40 area
        // is tapped and the parser has run.
        chooseTinyModel().getSharedPreferences("kb", 0).edit().putInt("correctionMode", 1).commit();
        start(InputType.TYPE_CLASS_TEXT);
        type("i think their going home.");
        // The pause loads the model; "Suggest" mode checks no sentence by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settleAi();
        assertNull(kv.getFixText());
        assertTrue(tapStrip(-40));
        settleAi();
        assertFalse(kv.aiBusy);
        assertEquals("i think they're going home.", kv.getFixText());
    }

    @Test public void phraseFollowsTheLastWholeWordShowsBesideSuggestionsAndATapInsertsIt() throws Exception {
        // correctionMode 0 with phrasePrediction on: a -40 tap asks the model for a phrase after
        // the last whole word.
        chooseTinyModel().getSharedPreferences("kb", 0).edit().putBoolean("phrasePrediction", true).putInt("correctionMode", 0).commit();
        start(InputType.TYPE_CLASS_TEXT);
        type("the ");
        // The pause after the space loads the model.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settleAi();
        assertTrue(tapStrip(-40));
        settleAi();
        assertEquals("cat", kv.getPhrase());
        type("c");
        assertTrue(tapStrip(-40));
        settleAi();
        // With the partial word "c" typed, the phrase still follows "the", and the strip also
        // shows suggestions.
        assertEquals("cat", kv.getPhrase());
        assertFalse(kv.getSuggestions().isEmpty());
        // -2 inserts the phrase and a space, which gives "the cat ".
        assertTrue(tapStrip(-2));
        assertEquals("the cat ", text());
        // An endless continuation stops at the phrase length (3 words by default).
        type("dog ");
        assertTrue(tapStrip(-40));
        settleAi();
        // The model's continuation after "dog" is cut at three words.
        assertEquals("s dog s", kv.getPhrase());
    }
}
