/*
 * The keyboard's input method service. It builds the KeyboardView as its input view and is the
 * view's KeyboardCallback: typed text, backspace, suggestion picks, chips, clipboard and special
 * codes all land here and go to the editor through a TimedInputConnection. Work that must not run
 * on the binder call or the main thread is handed, as the carrier classes of app.keyboard.view,
 * app.settings and core, to the main handler or to UserDataStore's executors; those carriers call
 * back into the static entry points below. The no-argument entry points act on instance, the
 * running service.
 */
package com.zendevik.keyboard.ime;

import android.accessibilityservice.AccessibilityService;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.inputmethodservice.InputMethodService;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import app.common.Pair;
import app.keyboard.view.DeferredImeAction;
import app.keyboard.view.ErrorUnderlineSpan;
import app.keyboard.view.ImeActionRunnable;
import app.keyboard.view.ImeArgTask;
import app.keyboard.view.ImeCallTask;
import app.keyboard.view.ImeDispatchTask;
import app.keyboard.view.ImeKindTask;
import app.keyboard.view.ImeLambda;
import app.keyboard.view.ImeLayoutTask;
import app.keyboard.view.ImeSelectTask;
import app.keyboard.view.ImeStringTask;
import app.keyboard.view.ImeSwitcher;
import app.keyboard.view.InsetsReapplyListener;
import app.keyboard.view.KeyboardCallback;
import app.keyboard.view.KeyboardView;
import app.keyboard.view.LruKeyMap;
import app.keyboard.view.ReplacementRule;
import app.keyboard.view.SafeHandler;
import app.keyboard.view.SuggestionItem;
import app.keyboard.view.TimedInputConnection;
import app.keyboard.view.WordPredicate;
import app.settings.AiModelLoader;
import app.settings.DeferredAction;
import app.settings.DelayedMenuTask;
import app.settings.DelayedUiTask;
import app.settings.KeyboardTask;
import app.settings.BatteryUsageTracker;
import app.settings.CrashReporter;
import app.settings.LatencyLog;
import app.settings.ProcessDiagnostics;
import app.settings.StaticActionRunnable;
import app.settings.UnlockManager;
import app.settings.UserDataStore;
import app.settings.WordListImporter;

import com.zendevik.keyboard.SettingsActivity;
import com.zendevik.keyboard.core.AutoCorrector;
import com.zendevik.keyboard.core.Candidate;
import com.zendevik.keyboard.core.Clip;
import com.zendevik.keyboard.core.ClipHistory;
import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.CorrectionResult;
import com.zendevik.keyboard.core.DeferredTask;
import com.zendevik.keyboard.core.FieldHints;
import com.zendevik.keyboard.core.FieldMode;
import com.zendevik.keyboard.core.HeldMark;
import com.zendevik.keyboard.core.HeldMarks;
import com.zendevik.keyboard.core.HomophoneCorrector;
import com.zendevik.keyboard.core.InputSuppressor;
import com.zendevik.keyboard.core.KbSettings;
import com.zendevik.keyboard.core.KnownWordFunction;
import com.zendevik.keyboard.core.Lang;
import com.zendevik.keyboard.core.LanguageModel;
import com.zendevik.keyboard.core.LanguageRegistry;
import com.zendevik.keyboard.core.Learn;
import com.zendevik.keyboard.core.MultiLambda;
import com.zendevik.keyboard.core.PersonalDictionary;
import com.zendevik.keyboard.core.PointResampler;
import com.zendevik.keyboard.core.PunctuationConfig;
import com.zendevik.keyboard.core.RunOnSplitter;
import com.zendevik.keyboard.core.ScoredSuggestions;
import com.zendevik.keyboard.core.SentenceHeuristics;
import com.zendevik.keyboard.core.ShorthandExpander;
import com.zendevik.keyboard.core.StaleCheck;
import com.zendevik.keyboard.core.StyleFlags;
import com.zendevik.keyboard.core.SuggestionEngine2;
import com.zendevik.keyboard.core.SwitchAction;
import com.zendevik.keyboard.core.Target;
import com.zendevik.keyboard.core.TaskState;
import com.zendevik.keyboard.core.TextEdit;
import com.zendevik.keyboard.core.TextRewriter;
import com.zendevik.keyboard.core.ThemeState;
import com.zendevik.keyboard.core.TokenHeuristics;
import com.zendevik.keyboard.core.TypingState;
import com.zendevik.keyboard.core.UndoLabel;
import com.zendevik.keyboard.core.UserSeqProvider;
import com.zendevik.keyboard.core.WordPredictionModel;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;

/** The input method: the keyboard view's host and the bridge to the editor. */
public class ZendevikIME extends InputMethodService implements KeyboardCallback,
        SharedPreferences.OnSharedPreferenceChangeListener, ClipboardManager.OnPrimaryClipChangedListener {

    /** The running service; the static entry points that take no argument act on it. */
    public static volatile ZendevikIME instance;

    /** The input view; null before onCreateInputView. */
    public KeyboardView kv;
    /** Text before the cursor cached by TimedInputConnection; owned by the main thread. */
    public final TaskState readCache = new TaskState();
    /** Uptime until which the editor counts as slow (set by TimedInputConnection). */
    public volatile long slowUntil;
    /** Package of the app whose field is being edited. */
    public String editorPkg;
    /** Bumped on every keystroke and edit; a background result for an older value is stale. */
    public volatile int userSeq;

    public SafeHandler handler;
    public KbSettings settings;
    public EditorInfo editorInfo;
    public FieldMode fieldMode = new FieldMode(false, false, false, false, false, false);
    public final InputSuppressor suppressor = new InputSuppressor();
    public TimedInputConnection connection;
    /** The engine the keyboard last used; a different one from UserDataStore means a new load. */
    public SuggestionEngine2 engine;
    /** The automatic fix just applied, undone by ⌫ right after it; null once the user moves on. */
    public ReplacementRule lastFix;
    /** A sentence fix on offer in the fix label (original, fixed), applied by tapping it. */
    public Pair offeredFix;
    /** The phrase the last AI pass predicted (null: none), shown with its ranked strip. */
    public volatile String aiPhrase;
    /** The sentence the last AI pass checked and its fix (original, fixed); null when it checked none. */
    public volatile Pair aiFix;
    /** Words held for the ✎ chip and underline: HeldMark entries, newest last. */
    public final ArrayList held = new ArrayList();
    /** Sentence checks by sentence, so a pause over an unchanged sentence does not redo one. */
    static final LruKeyMap sentenceCache = new LruKeyMap(16, 0.75f, true);
    /** Bold/italic/underline/strike bits of StyleFlags applied to typed text. */
    public int styleFlags;
    /** True while the last commit ended in a space the keyboard added after a picked word or
     * typed punctuation. */
    public boolean autoSpaced;
    /** The last character the user typed, to spot a double space. */
    public char lastTyped;
    public boolean clipListening;

    private final ImeActionRunnable updateTask = new ImeActionRunnable(3, this);
    private final ImeActionRunnable prefTask = new ImeActionRunnable(4, this);
    private final ImeActionRunnable selectionTask = new ImeActionRunnable(6, this);

    /** Longest wait for the commit-time fix; past it the word is committed as typed. */
    private static final long FIX_WAIT_MS = 300L;
    /** Pause after a space or sentence end before the AI pass starts. */
    private static final long AI_PAUSE_MS = 700L;
    /** Delay between the two Recents actions of the ⇆ key. */
    private static final long RECENTS_GAP_MS = 300L;
    /** The model is unloaded this long after the keyboard hides, unless keepAiLoaded. */
    private static final long AI_UNLOAD_MS = 5000L;
    /** Highest spelling cost a suggestion may have to be shown. */
    private static final float SUGGEST_MAX_COST = 4.0f;

    // ── Lifecycle ──────────────────────────────────────────────────────────

    @Override public void onCreate() {
        super.onCreate();
        instance = this;
        // The keyboard's failures go to the same crash log the settings' Diagnostics show.
        CoreUtilKt.logDir = getFilesDir();
        if (!CoreUtilKt.personalLocked) {
            CoreUtilKt.personalLocked = true;
            Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(Thread.getDefaultUncaughtExceptionHandler()));
        }
        handler = new SafeHandler(Looper.getMainLooper());
        settings = loadSettings(this);
        UserDataStore.language = activeLanguage(settings);
        LatencyLog.enabled = settings.latencyLog;
        getSharedPreferences("kb", 0).registerOnSharedPreferenceChangeListener(this);
        // The rest of the start-up runs after onCreate returns, in three posted steps.
        handler.post(new ImeActionRunnable(0, this));
        handler.post(new ImeActionRunnable(1, this));
        handler.post(new ImeActionRunnable(2, this));
    }

    @Override public View onCreateInputView() {
        if (kv != null) kv.release();
        kv = new KeyboardView(this, this, false);
        kv.setSettings(settings);
        kv.setTouchModel(UserDataStore.INSTANCE.getTouchModel(this));
        // Taps take the calibrated aim while "Use calibration" is on.
        UserDataStore.INSTANCE.getTouchModel(this).calibrated = settings.useCalibration;
        kv.setLang(langFor(UserDataStore.language));
        // The view pads itself for the navigation and gesture area whenever it is attached.
        kv.addOnAttachStateChangeListener(new InsetsReapplyListener());
        return kv;
    }

    @Override public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        editorInfo = attribute;
        editorPkg = attribute.packageName;
        String hint = attribute.hintText != null ? attribute.hintText.toString() : null;
        fieldMode = FieldHints.modeFor(attribute.inputType, attribute.imeOptions, settings.learning, settings.autoCap, hint);
        // A browser's address or search bar is not learned from; elsewhere only secure fields.
        suppressor.updateSuppressed(fieldMode.password, false, editorPkg,
                FieldHints.isGoSearchOrCredentialField(attribute.inputType, attribute.imeOptions) ? 1 : 2);
        readCache.worker = Thread.currentThread();
        readCache.name = null;
        slowUntil = 0L;
        connection = null;
        lastFix = null;
        offeredFix = null;
        autoSpaced = false;
        lastTyped = 0;
        userSeq++;
    }

    @Override public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        BatteryUsageTracker.opened();
        KeyboardView v = kv;
        if (v == null) return;
        v.setEnterLabel(enterLabelFor(info.imeOptions));
        v.setPage(fieldMode.symbolsPage ? 1 : 0);
        v.setShift(0);
        v.setSwipeEnabled(settings.swipeTyping && !fieldMode.password);
        v.setLearnTouch(settings.touchLearning && !fieldMode.noLearn);
        v.setSuggestions(Collections.emptyList());
        v.setUndoHint(false);
        v.setFixText(null);
        v.setPaused(false);
        handler.post(new ImeActionRunnable(7, this));
        handler.post(new StaticActionRunnable(5));
        handler.post(new StaticActionRunnable(6));
    }

    @Override public void onFinishInputView(boolean finishingInput) {
        if (kv != null) kv.setPaused(true);
        super.onFinishInputView(finishingInput);
    }

    @Override public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
                                            int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        readCache.name = null;
        handler.removeCallbacks(selectionTask);
        handler.post(selectionTask);
    }

    @Override public void onWindowHidden() {
        super.onWindowHidden();
        if (kv != null) kv.setPaused(true);
        learnPendingSentence();
        UserDataStore.executor.execute(new ImeActionRunnable(8, this));
        if (!settings.keepAiLoaded) handler.postDelayed(new StaticActionRunnable(7), AI_UNLOAD_MS);
    }

    @Override public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        handler.post(new StaticActionRunnable(8));
    }

    @Override public void onDestroy() {
        getSharedPreferences("kb", 0).unregisterOnSharedPreferenceChangeListener(this);
        setClipListening(false);
        if (kv != null) kv.release();
        if (instance == this) instance = null;
        super.onDestroy();
    }

    @Override public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Several keys change at once when a settings page saves; one reload covers them.
        handler.removeCallbacks(prefTask);
        handler.post(prefTask);
    }

    // ── Settings and state helpers ─────────────────────────────────────────

    /** Settings from prefs "kb", with the Pro-only values limited to what the plan allows. */
    public static KbSettings loadSettings(Context ctx) {
        return ThemeState.sanitizeTheme(CoreUtilKt.loadSettings(ctx));
    }

    static String activeLanguage(KbSettings s) {
        return s.activeLang != null && s.activeLang.length() > 0 ? s.activeLang : "en";
    }

    Lang langFor(String code) {
        for (Object o : LanguageRegistry.LANGUAGES) {
            if (CoreUtilKt.safeEquals(((Lang) o).code, code)) return (Lang) o;
        }
        for (Object o : UserDataStore.listLanguages(this)) {
            if (CoreUtilKt.safeEquals(((Lang) o).code, code)) return (Lang) o;
        }
        return (Lang) LanguageRegistry.LANGUAGES.get(0);
    }

    static String enterLabelFor(int imeOptions) {
        if ((imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) return "\u23ce";
        switch (imeOptions & EditorInfo.IME_MASK_ACTION) {
            case EditorInfo.IME_ACTION_GO: return "Go";
            case EditorInfo.IME_ACTION_SEARCH: return "Search";
            case EditorInfo.IME_ACTION_SEND: return "Send";
            case EditorInfo.IME_ACTION_NEXT: return "Next";
            case EditorInfo.IME_ACTION_DONE: return "Done";
            case EditorInfo.IME_ACTION_PREVIOUS: return "Prev";
            default: return "\u23ce";
        }
    }

    /** The editor's connection, wrapped once per connection in a TimedInputConnection. */
    public InputConnection connection() {
        InputConnection raw = getCurrentInputConnection();
        if (raw == null) return null;
        TimedInputConnection c = connection;
        if (c == null || c.target != raw) connection = c = new TimedInputConnection(this, raw);
        return c;
    }

    public boolean getSlowEditor() {
        return SystemClock.uptimeMillis() < slowUntil;
    }

    boolean learningAllowed() {
        return settings.learning && !fieldMode.noLearn && !suppressor.suppressed;
    }

    boolean suggestionsAllowed() {
        return settings.wordSuggestions && !fieldMode.password;
    }

    boolean correctionAllowed() {
        return settings.correctionMode >= 1 && !fieldMode.noCorrect;
    }

    /** The punctuation rows' flags: English only, off in password, URL and email fields. */
    PunctuationConfig punct() {
        KbSettings s = settings;
        boolean on = !fieldMode.noCorrect && CoreUtilKt.safeEquals(UserDataStore.language, "en");
        return new PunctuationConfig(on && s.punctPeriod, on && s.punctQuestion, on && s.punctComma, on && s.punctApostrophe, on && s.punctCapital);
    }

    /** The mark that ends the sentence before the cursor at Enter or a double space: "?" on a
     * question, "." otherwise; null when its row is off. */
    String endMark(InputConnection ic, PunctuationConfig cfg) {
        if (cfg.question && SentenceHeuristics.INSTANCE.isQuestion(sentenceBefore(ic))) return "?";
        return cfg.period ? "." : null;
    }

    /** The punctuation rows' fix for word, just ended by t: the apostrophe of a contraction, a
     * capital after a sentence end, a comma after an intro or before but · so · yet. */
    TextEdit punctEdit(String before, String word, String t, PunctuationConfig cfg) {
        SentenceHeuristics h = SentenceHeuristics.INSTANCE;
        String lead = before.substring(0, before.length() - word.length());
        String lower = word.toLowerCase(Locale.ROOT);
        String to = word;
        if (cfg.apostrophe && h.getContractions().containsKey(lower)) to = h.capitalizeLikeOriginal(word, h.getContractions().get(lower));
        to = h.capitalizeSentenceStart(lead, to, cfg);
        if (cfg.comma && t.equals(" ")) {
            List intro = Arrays.asList(before.substring(h.startOfLastSentence(before)).toLowerCase(Locale.ROOT).split(" "));
            String prev = trailingWord(lead.trim()).toLowerCase(Locale.ROOT);
            if (h.getTransitionAdverbs().contains(lower) && intro.size() == 1 || h.getMultiWordPhrases().contains(intro)) {
                return new TextEdit(word.length() + 1, to + ", ", word, to, "punct");
            }
            // Not where the word joins no clause: "not yet", "and so", "or so".
            if ((lower.equals("but") || lower.equals("so") || lower.equals("yet")) && lead.endsWith(" ") && prev.length() > 0
                    && !Arrays.asList("not", "and", "or").contains(prev)) {
                return new TextEdit(word.length() + 2, ", " + to + " ", word, to, "punct");
            }
        }
        return to.equals(word) ? null : new TextEdit(word.length() + t.length(), to + t, word, to, "punct");
    }

    boolean aiAllowed() {
        return settings.aiMode > 0 && !fieldMode.password && !fieldMode.login
                && CoreUtilKt.safeEquals(UserDataStore.language, "en");
    }

    String textBefore(InputConnection ic, int n) {
        CharSequence cs = ic.getTextBeforeCursor(n, 0);
        return cs != null ? cs.toString() : "";
    }

    /** The word (letters, digits, apostrophes) that ends at the cursor. */
    static String trailingWord(String before) {
        int i = before.length();
        while (i > 0 && UndoLabel.isWordChar(before.charAt(i - 1))) i--;
        return before.substring(i);
    }

    static boolean isWordEnd(char c) {
        return c == ' ' || c == '.' || c == ',' || c == '!' || c == '?' || c == ';' || c == ':';
    }

    void scheduleUpdate() {
        handler.removeCallbacks(updateTask);
        handler.post(updateTask);
    }

    void clearFixState() {
        lastFix = null;
        offeredFix = null;
        KeyboardView v = kv;
        if (v != null && (v.getUndoHint() || v.getFixText() != null)) {
            v.setUndoHint(false);
            v.setFixText(null);
        }
        // The ＋ Add, ✕ Remove and Always correct offers are for the word just finished.
        if (v != null && (v.getAddWord() != null || v.getAlwaysFrom() != null)) {
            v.setAddWord(null);
            v.setAddNever(false);
            v.clearAlways();
        }
    }

    /** Text with the active style spans (bold, italic, underline, strike). */
    CharSequence styled(String t) {
        if (styleFlags == 0) return t;
        SpannableString s = new SpannableString(t);
        int f = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        if (StyleFlags.hasFlag(styleFlags, 1)) s.setSpan(new StyleSpan(Typeface.BOLD), 0, t.length(), f);
        if (StyleFlags.hasFlag(styleFlags, 2)) s.setSpan(new StyleSpan(Typeface.ITALIC), 0, t.length(), f);
        if (StyleFlags.hasFlag(styleFlags, 4)) s.setSpan(new UnderlineSpan(), 0, t.length(), f);
        if (StyleFlags.hasFlag(styleFlags, 8)) s.setSpan(new StrikethroughSpan(), 0, t.length(), f);
        return s;
    }

    /** Shift 1 at a sentence start when auto-capitals are on; caps lock stays. */
    void updateShift(InputConnection ic) {
        KeyboardView v = kv;
        if (v == null || v.getShift() == 2) return;
        boolean cap = settings.autoCap && fieldMode.capSentences && editorInfo != null
                && ic.getCursorCapsMode(editorInfo.inputType) != 0;
        v.setShift(cap ? 1 : 0);
    }

    // ── KeyboardCallback ───────────────────────────────────────────────────

    @Override public void feedback() {
        if (settings.vibrate) {
            Vibrator vib = getSystemService(Vibrator.class);
            if (vib != null) vib.vibrate(VibrationEffect.createOneShot(Math.max(1, settings.vibStrength), VibrationEffect.DEFAULT_AMPLITUDE));
        }
        if (settings.sound) {
            AudioManager am = getSystemService(AudioManager.class);
            if (am != null) am.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, settings.soundVol / 100f);
        }
    }

    @Override public void onText(String t) {
        KeyboardView v = kv;
        // In teach mode the letters spell the right word on the banner instead of the editor.
        if (v != null && v.getTeachFor() != null) {
            v.setTeachText(v.getTeachText() + t);
            return;
        }
        InputConnection ic = connection();
        if (ic == null) return;
        userSeq++;
        LatencyLog.startUptime = SystemClock.uptimeMillis();
        if (t.length() == 1 && isWordEnd(t.charAt(0))) {
            finishWord(ic, t);
        } else {
            clearFixState();
            ic.commitText(styled(t), 1);
            autoSpaced = false;
        }
        lastTyped = t.length() > 0 ? t.charAt(t.length() - 1) : 0;
        TypingState.instance.onKeyTyped(t, editorPkg, new ImeLambda(0, this));
        scheduleUpdate();
    }

    /** Space or punctuation after a word: smart punctuation, then the commit-time fix. */
    void finishWord(InputConnection ic, String t) {
        char c = t.charAt(0);
        String before = textBefore(ic, 64);
        int n = before.length();
        // Double space after a word: "hi  " becomes "hi. " ("?" on a question).
        String mark = null;
        if (c == ' ' && lastTyped == ' ' && n >= 2 && before.charAt(n - 1) == ' ' && Character.isLetterOrDigit(before.charAt(n - 2))
                && ((mark = endMark(ic, punct())) != null || settings.doubleSpacePeriod)) {
            clearFixState();
            ic.beginBatchEdit();
            ic.deleteSurroundingText(1, 0);
            ic.commitText((mark != null ? mark : ".") + " ", 1);
            ic.endBatchEdit();
            autoSpaced = false;
            learnPendingSentence();
            updateShift(ic);
            return;
        }
        // A space typed right after the one the keyboard added after punctuation is not doubled.
        if (c == ' ' && autoSpaced && ",.?!".indexOf(lastTyped) >= 0) {
            autoSpaced = false;
            return;
        }
        // Punctuation after the space the keyboard added goes before that space; , . ? ! after a
        // word get one.
        boolean spaced = settings.autoSpacePunct && c != ' ' && (autoSpaced && n >= 1 && before.charAt(n - 1) == ' '
                || ",.?!".indexOf(c) >= 0 && n >= 1 && Character.isLetter(before.charAt(n - 1)));
        if (spaced && before.charAt(n - 1) == ' ') {
            ic.deleteSurroundingText(1, 0);
            before = before.substring(0, n - 1);
        }
        if (spaced) t = t + " ";
        autoSpaced = false;
        clearFixState();
        TextEdit edit = null;
        String word = trailingWord(before);
        if (word.length() > 1) detectLanguage(word);
        SuggestionEngine2 e = UserDataStore.currentDictionary();
        if (correctionAllowed() && word.length() > 0) {
            String rule = UserDataStore.personalStore.shortcuts.get(word.toLowerCase(Locale.ROOT));
            if (rule != null) {
                edit = new TextEdit(word.length() + t.length(), SentenceHeuristics.INSTANCE.capitalizeLikeOriginal(word, rule) + t, word, rule, "always");
            } else if (e != null && word.length() >= settings.minWordLen) {
                edit = commitFix(e, before + t, word);
            }
        }
        if (edit == null && word.length() > 0) edit = punctEdit(before, word, t, punct());
        else if (edit != null && edit.deleteCount <= before.length() + t.length()) {
            // A fixed word after a sentence end takes the capital too.
            String lead = (before + t).substring(0, before.length() + t.length() - edit.deleteCount);
            edit = new TextEdit(edit.deleteCount, SentenceHeuristics.INSTANCE.capitalizeSentenceStart(lead, edit.insert, punct()), edit.from, edit.to, edit.reason);
        }
        if (edit != null && edit.deleteCount >= t.length() && edit.deleteCount - t.length() <= before.length()) {
            String text = before + t;
            String orig = text.substring(text.length() - edit.deleteCount);
            ic.beginBatchEdit();
            ic.deleteSurroundingText(edit.deleteCount - t.length(), 0);
            ic.commitText(styled(edit.insert), 1);
            ic.endBatchEdit();
            ArrayList pairs = new ArrayList();
            pairs.add(new Pair(edit.from, edit.to));
            lastFix = new ReplacementRule(edit.insert, orig, pairs, edit.from, edit.to, false, false, 0);
            if (kv != null) {
                kv.setUndoHint(true);
                kv.setFixText(UndoLabel.undoLabel(orig, edit.insert));
            }
            // A punctuation fix is undone like a spelling fix, but neither held nor learned.
            if (!"punct".equals(edit.reason)) {
                HeldMarks.addHeld(held, edit.to, Collections.singletonList(edit.from), true);
                if (settings.underlineCorrected) underline(edit.to, true);
                if (learningAllowed()) UserDataStore.executor.execute(new ImeStringTask(edit.from, 1, edit.to));
            }
            LatencyLog.record("fix");
        } else {
            ic.commitText(styled(t), 1);
            if (e != null && word.length() > 0 && (settings.underlineSuspect || settings.highlightUnknown) && correctionAllowed()) {
                UserDataStore.executor.execute(new DeferredImeAction(e, word, false));
            }
            // A word of My dictionary committed as typed offers ✕ Remove.
            if (kv != null && word.length() > 0 && correctionAllowed() && UserDataStore.personalStore.words.contains(word.toLowerCase(Locale.ROOT))) {
                kv.setAddWord(word);
                kv.setAddForce(true);
                kv.setRemoveWord(true);
            }
        }
        if (c == '.' || c == '!' || c == '?') learnPendingSentence();
        autoSpaced = spaced;
        updateShift(ic);
        if (aiAllowed() || settings.correctionMode >= 2) handler.postDelayed(new ImeKindTask(userSeq, this, 0), AI_PAUSE_MS);
    }

    /** Runs the engine's commit-time fix on its executor, waiting at most FIX_WAIT_MS. */
    TextEdit commitFix(SuggestionEngine2 e, String text, String word) {
        FutureTask task = new FutureTask(new ImeCallTask(e, text, word, 1));
        UserDataStore.executor.enqueue(task);
        try {
            return (TextEdit) task.get(FIX_WAIT_MS, TimeUnit.MILLISECONDS);
        } catch (Exception timedOutOrFailed) {
            task.cancel(false);
            return null;
        }
    }

    /** Learns the sentence that ends at the cursor, when learning is allowed. */
    void learnPendingSentence() {
        InputConnection ic = connection();
        if (ic == null || !learningAllowed()) return;
        String sentence = sentenceBefore(ic);
        if (sentence.length() == 0) return;
        UserDataStore.executor.execute(new ImeDispatchTask(this, new Learn(null, null, null, null), true, new Target(sentence, sentence), sentence));
    }

    /** The sentence that ends at the cursor, with its end mark. */
    String sentenceBefore(InputConnection ic) {
        String before = textBefore(ic, 256);
        int start = before.length();
        // Skip the sentence's own end mark, then go back to the previous one.
        while (start > 0 && ".!?\n ".indexOf(before.charAt(start - 1)) >= 0) start--;
        while (start > 0 && ".!?\n".indexOf(before.charAt(start - 1)) < 0) start--;
        return before.substring(start).trim();
    }

    /** "Sentence end" at an end mark, "Live" at every space: the sentence goes to the sentence
     * check on the executor. */
    void checkSentence() {
        InputConnection ic = connection();
        SuggestionEngine2 e = UserDataStore.currentDictionary();
        String s = ic != null ? sentenceDue(ic) : null;
        if (e != null && s != null) UserDataStore.executor.execute(() -> runSentenceCheck(this, e, s));
    }

    /** The sentence before the cursor when the correction mode checks it now, else null. */
    String sentenceDue(InputConnection ic) {
        if (settings.correctionMode < 2 || !correctionAllowed()) return null;
        String s = sentenceBefore(ic);
        return s.length() > 0 && (settings.correctionMode == 3 || ".!?".indexOf(s.charAt(s.length() - 1)) >= 0) ? s : null;
    }

    /** Underlines word where it stands just before the cursor, in the colour for a suspect word
     * or, with corrected, a fixed one. */
    void underline(String word, boolean corrected) {
        InputConnection ic = connection();
        CharSequence cs = ic != null ? ic.getTextBeforeCursor(word.length() + 8, InputConnection.GET_TEXT_WITH_STYLES) : null;
        int at = cs != null ? cs.toString().lastIndexOf(word) : -1;
        if (at < 0) return;
        SpannableString s = new SpannableString(cs.subSequence(at, cs.length()));
        s.setSpan(new ErrorUnderlineSpan(HeldMarks.pickColor(settings.underlineSuspectColor, settings.underlineCorrectedColor, corrected)),
                0, word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ic.beginBatchEdit();
        ic.deleteSurroundingText(s.length(), 0);
        ic.commitText(s, 1);
        ic.endBatchEdit();
    }

    @Override public void onBackspace() {
        KeyboardView v = kv;
        if (v != null && v.getTeachFor() != null) {
            String s = v.getTeachText();
            if (s.length() > 0) v.setTeachText(s.substring(0, s.length() - 1));
            return;
        }
        InputConnection ic = connection();
        if (ic == null) return;
        userSeq++;
        ReplacementRule fix = lastFix;
        if (fix != null && settings.undoOnBackspace) {
            new WordListImporter(UserDataStore.currentDictionary(), fix.pairs, this, fix, 2).run();
            return;
        }
        clearFixState();
        CharSequence sel = ic.getSelectedText(0);
        if (sel != null && sel.length() > 0) ic.commitText("", 1);
        else ic.deleteSurroundingTextInCodePoints(1, 0);
        autoSpaced = false;
        lastTyped = 0;
        TypingState.instance.onBackspace(editorPkg);
        updateShift(ic);
        scheduleUpdate();
    }

    @Override public void onSuggestion(int k) {
        KeyboardView v = kv;
        if (v == null) return;
        List words = v.getSuggestions();
        if (k < 0 || k >= words.size()) return;
        InputConnection ic = connection();
        if (ic == null) return;
        String chosen = (String) words.get(k);
        String before = textBefore(ic, 48);
        String typed = trailingWord(before);
        // After a swipe the strip holds its other guesses: one replaces the swiped word and its space.
        String swiped = v.getSwipeWord();
        boolean afterSwipe = typed.isEmpty() && swiped != null && before.endsWith(swiped + " ");
        if (afterSwipe) v.setSwipeWord(null);
        runSelectTask(k, this, afterSwipe ? swiped + " " : typed, null, chosen);
        // A pick in place of a typed word offers to make it an always-correct rule.
        if (typed.length() > 0 && !typed.equals(chosen)) {
            v.alwaysFrom = typed;
            v.alwaysTo = chosen;
            v.invalidate();
        }
        SuggestionEngine2 e = UserDataStore.currentDictionary();
        if (e != null && learningAllowed()) UserDataStore.executor.execute(new ImeSelectTask(e, typed, this, k, chosen));
    }

    @Override public void onLayoutSaved(String name) {
        getSharedPreferences("kb", 0).edit().putString("layout", name).apply();
    }

    @Override public void onPhraseTap() {
        KeyboardView v = kv;
        if (v == null || v.getPhrase() == null) return;
        String phrase = v.getPhrase();
        v.setPhrase(null);
        handler.post(new ImeArgTask(phrase, this, "phrase"));
    }

    @Override public void onFixTap() {
        KeyboardView v = kv;
        if (v == null) return;
        // With the undo colours on, the label reverts the fix just made.
        ReplacementRule fix = lastFix;
        if (v.getUndoHint() && fix != null) {
            new WordListImporter(UserDataStore.currentDictionary(), fix.pairs, this, fix, 2).run();
            return;
        }
        Pair offer = offeredFix;
        if (offer != null) {
            offeredFix = null;
            v.setFixText(null);
            runArgTask(this, (String) offer.first, (String) offer.second);
        }
    }

    @Override public void onManualFix(int k) {
        KeyboardView v = kv;
        if (v == null) return;
        switch (k) {
            case 0:
                v.setTeachFor(v.getManualTarget());
                v.setTeachText("");
                break;
            case 1: {
                String from = v.getTeachFor();
                String to = v.getTeachText();
                v.setTeachFor(null);
                // A null teach text ends teach mode in the view; "" would keep its banner.
                v.setTeachText(null);
                if (from != null && to.length() > 0) {
                    runArgTask(this, from, to);
                    if (learningAllowed()) UserDataStore.executor.execute(new ImeStringTask(from, 0, to));
                }
                break;
            }
            default:
                v.setTeachFor(null);
                v.setTeachText(null);
                break;
        }
    }

    @Override public void onAlwaysCorrect(String fromSpelling, String toWord) {
        UserDataStore.executor.execute(new ImeStringTask(fromSpelling, 0, toWord));
        if (kv != null) kv.clearAlways();
    }

    @Override public void onRemoveWord(String word) {
        UserDataStore.personalStore.removeWord(word);
        // Cached suggestions may still hold the word.
        SuggestionEngine2 e = UserDataStore.currentDictionary();
        if (e != null) e.memo.clear();
        if (kv != null) kv.setRemoveWord(false);
        scheduleUpdate();
    }

    @Override public void onAddWord(String word) {
        UserDataStore.executor.execute(new ImeDispatchTask(this, new Learn(null, word, null, null), false, new Target(word, word), null));
        KeyboardView v = kv;
        if (v != null) {
            v.setAddWord(null);
            v.setAddForce(false);
            v.setAddNever(false);
        }
    }

    @Override public void onBlockWord(String word) {
        // Blocked as the Blocked tab's words are, so Unblock undoes it.
        UserDataStore.personalStore.removeWord(word);
        // Cached suggestions may still hold the word.
        SuggestionEngine2 e = UserDataStore.currentDictionary();
        if (e != null) e.memo.clear();
        KeyboardView v = kv;
        if (v != null) {
            ArrayList rest = new ArrayList(v.getSuggestions());
            rest.remove(word);
            v.setSuggestions(rest);
            v.setSwipeWord(null);
        }
    }

    @Override public void onToolbarChanged(boolean expanded) {
        // The view keeps the toolbar state itself; a change ends any offer tied to the old strip.
        if (expanded) offeredFix = null;
    }

    @Override public void onGesture(List groups) {
        KeyboardView v = kv;
        SuggestionEngine2 e = UserDataStore.currentDictionary();
        if (v == null || e == null || groups.isEmpty()) return;
        // Key centres of the letters the path crosses, and the path resampled evenly.
        HashMap centers = new HashMap();
        for (Object o : groups) {
            float[] p = (float[]) o;
            SuggestionItem key = v.keyAt(p[0], p[1]);
            if (key != null && key.isLetter()) centers.put(key.code, new float[]{key.bounds.centerX(), key.bounds.centerY()});
        }
        ArrayList points = new PointResampler(centers, v.keyUnitWidth() / 2f).resample(groups);
        StringBuilder path = new StringBuilder();
        for (Object o : points) {
            float[] p = (float[]) o;
            SuggestionItem key = v.keyAt(p[0], p[1]);
            if (key == null || !key.isLetter()) continue;
            char ch = Character.toLowerCase(key.code.charAt(0));
            if (path.length() == 0 || path.charAt(path.length() - 1) != ch) path.append(ch);
        }
        if (path.length() < 2) return;
        userSeq++;
        UserDataStore.executor.enqueue(new KeyboardTask(e, path.toString(), 9));
    }

    @Override public void onRecheck() {
        handler.post(new ImeActionRunnable(12, this));
    }

    @Override public void onSettings() {
        runPendingAction(this, 0, this);
    }

    @Override public void onClipboardOpen() {
        KeyboardView v = kv;
        if (v == null) return;
        ClipHistory h = UserDataStore.INSTANCE.getClips(this);
        h.configure(settings.clipKeepHours, settings.clipMaxChars);
        h.prune(System.currentTimeMillis());
        v.setClips(h.orderedClips());
        v.closeToolbar();
    }

    @Override public void onSpecial(String k) {
        KeyboardView v = kv;
        if (v == null) return;
        if (k.startsWith("#onehand:")) {
            getSharedPreferences("kb", 0).edit().putInt("oneHand", Integer.parseInt(k.substring(9))).apply();
            return;
        }
        if (k.startsWith("#toast:")) {
            handler.post(new KeyboardTask(k.substring(7), this, 11));
            return;
        }
        if (k.startsWith("#lang")) {
            switchLanguage(k.equals("#lang:-1") ? -1 : 1);
            return;
        }
        Integer style = StyleFlags.flagForCode(k);
        if (style != null) {
            styleFlags ^= style;
            v.setStyleFlags(styleFlags);
            return;
        }
        InputConnection ic = connection();
        switch (k) {
            case "#typed":
                // A letter ends one-shot shift; caps lock stays.
                if (v.getShift() == 1 && Character.isLetter(lastTyped)) v.setShift(0);
                return;
            case "#shift":
                v.setShift((v.getShift() + 1) % 3);
                return;
            case "#sym": v.setPage(1); return;
            case "#sym2": v.setPage(2); return;
            case "#abc": v.setPage(0); return;
            case "#enter": {
                if (ic == null) return;
                userSeq++;
                clearFixState();
                // The period (or question mark) row ends a sentence that has no mark; trailing spaces go.
                String before = textBefore(ic, 64), mark = endMark(ic, punct());
                int end = before.length();
                while (end > 0 && before.charAt(end - 1) == ' ') end--;
                if (mark != null && end > 0 && Character.isLetterOrDigit(before.charAt(end - 1))) {
                    ic.deleteSurroundingText(before.length() - end, 0);
                    ic.commitText(mark, 1);
                }
                learnPendingSentence();
                int options = editorInfo != null ? editorInfo.imeOptions : 0;
                int action = options & EditorInfo.IME_MASK_ACTION;
                if ((options & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0 && action >= EditorInfo.IME_ACTION_GO && action <= EditorInfo.IME_ACTION_PREVIOUS) {
                    ic.performEditorAction(action);
                } else {
                    ic.commitText("\n", 1);
                    updateShift(ic);
                }
                return;
            }
            case "#del": onBackspace(); return;
            case "#left":
            case "#right": {
                if (ic == null) return;
                int code = k.equals("#left") ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
                ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                clearFixState();
                return;
            }
            case "#hide": requestHideSelf(0); return;
            case "#switchkb": ImeSwitcher.switchInputMethod(this); return;
            case "#picker": {
                InputMethodManager imm = getSystemService(InputMethodManager.class);
                if (imm != null) imm.showInputMethodPicker();
                return;
            }
            case "#undo": {
                ReplacementRule fix = lastFix;
                if (fix != null) new WordListImporter(UserDataStore.currentDictionary(), fix.pairs, this, fix, 2).run();
                return;
            }
            case "#themes": runPendingAction(this, 2, this); return;
            case "#toolbar": v.onToolbarTap(); return;
            case "#pastelast": {
                List clips = UserDataStore.INSTANCE.getClips(this).orderedClips();
                if (!clips.isEmpty()) commitClip(((Clip) clips.get(0)).text);
                return;
            }
            case "#prevapp": {
                SwitchAction a = QuickSwitchService.actionFor(this);
                if (a == SwitchAction.SWITCH) {
                    new MultiLambda(3, QuickSwitchService.instance).invoke(AccessibilityService.GLOBAL_ACTION_RECENTS);
                    handler.postDelayed(new ImeKindTask(AccessibilityService.GLOBAL_ACTION_RECENTS, this, 2), RECENTS_GAP_MS);
                } else if (a == SwitchAction.ASK_ENABLE) {
                    runPendingAction(this, 1, this);
                }
                return;
            }
            default:
                return;
        }
    }

    @Override public void onClip(String text, Clip clip) {
        ClipHistory h = UserDataStore.INSTANCE.getClips(this);
        switch (text) {
            case "paste":
                commitClip(clip.text);
                return;
            case "pin":
            case "unpin":
                h.setPinned(clip, text.equals("pin"));
                break;
            case "delete":
                synchronized (h) { h.clips.remove(clip); }
                break;
            case "clear":
                // Pinned clips survive a clear.
                synchronized (h) {
                    for (Iterator it = h.clips.iterator(); it.hasNext(); ) if (!((Clip) it.next()).pinned) it.remove();
                }
                break;
            default:
                return;
        }
        UserDataStore.saveClips(this);
        if (kv != null) kv.setClips(h.orderedClips());
    }

    void commitClip(String text) {
        InputConnection ic = connection();
        if (ic == null) return;
        ic.commitText(text, 1);
        refreshAfterEdit(this);
    }

    // ── Clipboard capture ──────────────────────────────────────────────────

    void setClipListening(boolean on) {
        if (on == clipListening) return;
        ClipboardManager cm = getSystemService(ClipboardManager.class);
        if (cm == null) return;
        clipListening = on;
        if (on) cm.addPrimaryClipChangedListener(this);
        else cm.removePrimaryClipChangedListener(this);
    }

    @Override public void onPrimaryClipChanged() {
        if (fieldMode.password) return;
        ClipboardManager cm = getSystemService(ClipboardManager.class);
        ClipData data = cm != null ? cm.getPrimaryClip() : null;
        if (data == null || data.getItemCount() == 0) return;
        ClipDescription desc = data.getDescription();
        // Clips the copying app marks sensitive (passwords, codes) are never kept.
        if (desc != null && desc.getExtras() != null && desc.getExtras().getBoolean(ClipDescription.EXTRA_IS_SENSITIVE)) return;
        CharSequence cs = data.getItemAt(0).getText();
        if (cs == null || cs.length() == 0 || cs.length() > settings.clipMaxChars) return;
        ClipHistory h = UserDataStore.INSTANCE.getClips(this);
        Clip clip = new Clip(System.currentTimeMillis(), cs.toString(), false);
        synchronized (h) {
            MultiLambda same = new MultiLambda(0, clip);
            boolean pinned = false;
            for (Iterator it = h.clips.iterator(); it.hasNext(); ) {
                Clip c = (Clip) it.next();
                if ((Boolean) same.invoke(c)) { pinned |= c.pinned; it.remove(); }
            }
            clip.pinned = pinned;
            h.clips.add(0, clip);
        }
        h.configure(settings.clipKeepHours, settings.clipMaxChars);
        h.prune(System.currentTimeMillis());
        UserDataStore.saveClips(this);
        handler.post(new KeyboardTask(this, h.orderedClips(), 10));
    }

    // ── Language ───────────────────────────────────────────────────────────

    void switchLanguage(int delta) {
        switchLanguage(LanguageRegistry.nextLanguage(settings, delta));
    }

    /** Auto-detect: a word the active language does not know and exactly one other enabled
     * language does switches to that language. */
    void detectLanguage(String word) {
        List langs = LanguageRegistry.parseLanguages(settings);
        SuggestionEngine2 active = UserDataStore.currentDictionary();
        String lower = word.toLowerCase(Locale.ROOT), found = null;
        if (!settings.autoLang || fieldMode.password || langs.size() < 2 || active == null || active.isKnownWord(lower)) return;
        for (Object code : langs) {
            SuggestionEngine2 e = code.equals("en") ? UserDataStore.cachedDictionary : UserDataStore.dictionaries.get(code);
            if (e == null || code.equals(UserDataStore.language) || !e.isKnownWord(lower)) continue;
            if (found != null) return;
            found = (String) code;
        }
        if (found != null) switchLanguage(found);
    }

    /** With auto-detect on, every enabled language is loaded, so typed words can be looked up. */
    static void preloadEnabled(ZendevikIME ime) {
        if (!ime.settings.autoLang) return;
        for (Object code : LanguageRegistry.parseLanguages(ime.settings)) UserDataStore.preloadDictionary(ime, ime.settings.toKeyLayout(), (String) code);
    }

    void switchLanguage(String code) {
        if (code == null || code.equals(UserDataStore.language)) return;
        getSharedPreferences("kb", 0).edit().putString("activeLang", code).apply();
        settings.activeLang = code;
        UserDataStore.language = code;
        UserDataStore.preloadDictionary(this, settings.toKeyLayout(), code);
        if (kv != null) kv.setLang(langFor(code));
        handler.post(new ImeActionRunnable(5, this));
    }

    // ── Entry points of ImeActionRunnable ──────────────────────────────────

    /** Start-up, step 1: the English engine and the active language start loading. */
    public static void runPendingInit(ZendevikIME ime) {
        UserDataStore.INSTANCE.scheduleDictionaryLoad(ime);
        UserDataStore.preloadDictionary(ime, ime.settings.toKeyLayout(), UserDataStore.language);
        preloadEnabled(ime);
        ime.setClipListening(ime.settings.clipHistory);
    }

    /** Start-up, step 2: this process's start and the previous exit go to the diagnostics log. */
    public static void afterCreate(ZendevikIME ime) {
        ProcessDiagnostics.INSTANCE.logProcessStart(ime, "ime");
        ProcessDiagnostics.INSTANCE.logPreviousExitReasons(ime);
    }

    /** Start-up, step 3: warm-up and purchase state, off the main thread. */
    public static void onCreateDone(ZendevikIME ime) {
        UserDataStore.executor.execute(new DeferredTask(2, ime.getApplicationContext()));
        Context app = ime.getApplicationContext();
        // Asks the companion as "Restore purchases" does: it answered when loadGeneration moved.
        UserDataStore.executor.execute(() -> {
            int generation = UnlockManager.loadGeneration;
            UnlockManager.syncCompanion(app);
            new DelayedUiTask("ime", UnlockManager.loadGeneration != generation, 2).run();
        });
    }

    /** Suggestions for the word at the cursor, computed on the executor. */
    public static void runPendingUpdate(ZendevikIME ime) {
        KeyboardView v = ime.kv;
        if (v == null) return;
        SuggestionEngine2 e = UserDataStore.currentDictionary();
        if (e != null && e != ime.engine) {
            ime.handler.post(new KeyboardTask(e, ime, 12));
            return;
        }
        if (!ime.suggestionsAllowed() || e == null) {
            if (!v.getSuggestions().isEmpty()) v.setSuggestions(Collections.emptyList());
            return;
        }
        InputConnection ic = ime.connection();
        if (ic == null) return;
        String before = ime.textBefore(ic, 48);
        String word = trailingWord(before);
        if (word.length() == 0) {
            if (!v.getSuggestions().isEmpty()) v.setSuggestions(Collections.emptyList());
            return;
        }
        UserDataStore.executor.enqueue(new ImeDispatchTask(e, new Target(word, word), before, false, ime));
    }

    /** Settings changed in prefs "kb": reload and pass them on. */
    public static void onPrefChanged(ZendevikIME ime) {
        KbSettings s = loadSettings(ime);
        ime.settings = s;
        LatencyLog.enabled = s.latencyLog;
        UserDataStore.INSTANCE.getTouchModel(ime).calibrated = s.useCalibration;
        ime.setClipListening(s.clipHistory);
        String lang = activeLanguage(s);
        if (!lang.equals(UserDataStore.language)) {
            UserDataStore.language = lang;
            UserDataStore.preloadDictionary(ime, s.toKeyLayout(), lang);
            if (ime.kv != null) ime.kv.setLang(ime.langFor(lang));
        }
        preloadEnabled(ime);
        KeyboardView v = ime.kv;
        if (v != null) {
            v.setSettings(s);
            v.setSwipeEnabled(s.swipeTyping && !ime.fieldMode.password);
            v.setLearnTouch(s.touchLearning && !ime.fieldMode.noLearn);
        }
    }

    /** After a language or engine change: the strip and chips start afresh. */
    public static void runPendingRefresh(ZendevikIME ime) {
        ime.held.clear();
        ime.clearFixState();
        if (ime.kv != null) ime.kv.setSuggestions(Collections.emptyList());
        ime.scheduleUpdate();
    }

    /** After the cursor moved: the undo chip goes, and a held word under the cursor offers its
     * suggestions and the ✎ chip. */
    public static void checkSelection(ZendevikIME ime) {
        KeyboardView v = ime.kv;
        InputConnection ic = ime.connection();
        if (v == null || ic == null) return;
        String before = ime.textBefore(ic, 48);
        ReplacementRule fix = ime.lastFix;
        if (fix != null && !before.endsWith(fix.now)) ime.clearFixState();
        HeldMark mark = HeldMarks.findHeldBySuffix(before, ime.held);
        v.setManualTarget(mark != null && ime.settings.manualFix ? mark.word : null);
        if (mark != null && !mark.sugg.isEmpty()) v.setSuggestions(new ArrayList(mark.sugg));
    }

    /** Finish binding a new field: a pending layout-edit request from settings opens the editor. */
    public static void runPendingBind(ZendevikIME ime) {
        SharedPreferences prefs = ime.getSharedPreferences("kb", 0);
        if (prefs.getLong("editLayoutRequest", 0L) != 0L) {
            prefs.edit().remove("editLayoutRequest").apply();
            if (ime.kv != null) ime.kv.dismiss();
        }
    }

    /** After the keyboard hides (on the executor): save learned data, clips, touch aim, the
     * latency log and the day's battery counters. */
    public static void runWindowHiddenTask(ZendevikIME ime) {
        UserDataStore.savePersonal(ime);
        UserDataStore.saveTouch(ime);
        UserDataStore.saveClips(ime);
        runPendingFlush(ime);
        BatteryUsageTracker.record(ime);
    }

    /** Pushes the IME's state to the view. */
    public static void runPendingViewSync(ZendevikIME ime) {
        KeyboardView v = ime.kv;
        if (v == null) return;
        v.setStyleFlags(ime.styleFlags);
        InputConnection ic = ime.connection();
        if (ic != null) ime.updateShift(ic);
    }

    /** After a fix was applied or undone: new sequence, new suggestions, new shift. */
    public static void refreshAfterEdit(ZendevikIME ime) {
        ime.userSeq++;
        ime.autoSpaced = false;
        runPendingViewSync(ime);
        ime.scheduleUpdate();
    }

    /** Appends the recorded latencies to latency.tsv and empties the list. */
    public static void runPendingFlush(ZendevikIME ime) {
        ArrayList copy;
        synchronized (LatencyLog.entries) {
            if (LatencyLog.entries.isEmpty()) return;
            copy = new ArrayList(LatencyLog.entries);
            LatencyLog.entries.clear();
        }
        File f = LatencyLog.logFile(ime);
        try (FileWriter w = new FileWriter(f, true)) {
            for (Object o : copy) w.write(o + "\n");
        } catch (Exception e) {
            CoreUtilKt.logCrash("latency log", e);
        }
    }

    /** The AI pass of ▶: as after a pause, with the sentence before the cursor checked in any
     * correction mode but Off. */
    public static void runScheduledAi(ZendevikIME ime) {
        runAiPass(ime, true);
    }

    /** The AI pass: the model ranks the strip's words for the sentence so far, predicts a phrase
     * when phrase prediction is on and checks the sentence before the cursor when recheck or the
     * correction mode asks for it. */
    static void runAiPass(ZendevikIME ime, boolean recheck) {
        KeyboardView v = ime.kv;
        if (v == null || !ime.aiAllowed()) return;
        if (AiModelLoader.model == null) {
            activateAi();
            return;
        }
        InputConnection ic = ime.connection();
        SuggestionEngine2 e = UserDataStore.currentDictionary();
        List words = v.getSuggestions();
        String sentence = ic == null ? null : recheck ? (ime.correctionAllowed() ? ime.sentenceBefore(ic) : null) : ime.sentenceDue(ic);
        if (ic == null || e == null || words.size() < 2 && (sentence == null || sentence.isEmpty()) && !ime.settings.phrasePrediction) return;
        String before = ime.textBefore(ic, 256);
        String word = trailingWord(before);
        v.setAiBusy(true);
        v.setDone(false);
        UserDataStore.parser.post(new ImeDispatchTask(e, new Target(sentence != null ? sentence : "", word), before, true, ime));
    }

    // ── Entry points of ImeArgTask, ImeCallTask, ImeDispatchTask, ImeKindTask ───

    /** Replaces the word from just before the cursor with to (teach mode, offered fixes). */
    public static void runArgTask(ZendevikIME ime, String from, String to) {
        InputConnection ic = ime.connection();
        if (ic == null) return;
        String before = ime.textBefore(ic, from.length() + 8);
        int at = before.lastIndexOf(from);
        if (at < 0) return;
        int tail = before.length() - at;
        ic.beginBatchEdit();
        ic.deleteSurroundingText(tail, 0);
        ic.commitText(to + before.substring(at + from.length()), 1);
        ic.endBatchEdit();
        HeldMarks.dismissWord(from, ime.held);
        refreshAfterEdit(ime);
    }

    /** Commits a text the user tapped (a phrase) in place of a half-typed word, learning it as
     * typed text. */
    public static void runArgTaskSecond(ZendevikIME ime, String text, String source) {
        InputConnection ic = ime.connection();
        if (ic == null) return;
        String typed = trailingWord(ime.textBefore(ic, 48));
        if (typed.length() > 0) ic.deleteSurroundingText(typed.length(), 0);
        String before = ime.textBefore(ic, 1);
        String sep = before.length() > 0 && !Character.isWhitespace(before.charAt(0)) ? " " : "";
        ic.commitText(sep + text + " ", 1);
        LatencyLog.record(source);
        SuggestionEngine2 e = UserDataStore.currentDictionary();
        if (e != null && ime.learningAllowed()) UserDataStore.executor.execute(new KeyboardTask(e.lexicon, text, 13));
        refreshAfterEdit(ime);
    }

    /** Offers a sentence fix in the fix label; a tap on it applies it. */
    public static void runArgTaskThird(ZendevikIME ime, String original, String fixed) {
        KeyboardView v = ime.kv;
        if (v == null || original.equals(fixed)) return;
        ime.offeredFix = new Pair(original, fixed);
        v.setUndoHint(false);
        v.setFixText(fixed);
    }

    /** The sentence check (executor): a changed sentence is offered in the fix label. */
    public static void runSentenceCheck(ZendevikIME ime, SuggestionEngine2 engine, String s) {
        CorrectionResult r = sentenceRules(ime, engine, s);
        if (!r.corrected.equals(s)) ime.handler.post(new ImeArgTask(s, r.corrected, ime));
    }

    /** The rules of the sentence check: homophones in context, run-on words split, the rewriter's
     * repairs and contractions. */
    static CorrectionResult sentenceRules(ZendevikIME ime, SuggestionEngine2 engine, String s) {
        CorrectionResult r = sentenceCache.get(s);
        if (r == null) {
            ArrayList words = new ArrayList(), changes = new ArrayList();
            for (Matcher m = TokenHeuristics.WORD_PATTERN.toPattern().matcher(s); m.find(); ) words.add(m.toMatchResult());
            StringBuilder b = new StringBuilder();
            int at = 0;
            for (int i = 0; i < words.size(); i++) {
                String w = ((MatchResult) words.get(i)).group();
                String to = HomophoneCorrector.correct(i > 1 ? ((MatchResult) words.get(i - 2)).group() : null, i > 0 ? ((MatchResult) words.get(i - 1)).group() : null,
                        w, i + 1 < words.size() ? ((MatchResult) words.get(i + 1)).group() : null);
                if (to != null && engine.isKnownWord(to)) {
                    to = SentenceHeuristics.INSTANCE.capitalizeLikeOriginal(w, to);
                    changes.add(new Pair(w, to));
                } else to = w;
                b.append(s, at, ((MatchResult) words.get(i)).start()).append(to);
                at = ((MatchResult) words.get(i)).end();
            }
            String fixed = RunOnSplitter.INSTANCE.splitRunOn(b.append(s.substring(at)).toString(), new KnownWordFunction(0, engine));
            r = TextRewriter.rewrite(new CorrectionResult(s, fixed, null, changes), 0);
            if (ime.settings.contractionFix) r = ShorthandExpander.INSTANCE.fixContractions(r, ime.settings.expandAbbrev);
            sentenceCache.put(s, r);
        }
        return r;
    }

    /** The sentence check with the model (AI executor): the rules' fix of s, then each word that
     * HomophoneCorrector pairs with others, scored by the model after the text before s; a partner
     * the model rates above the word takes its place. */
    static String checkWithModel(ZendevikIME ime, SuggestionEngine2 engine, String text, String s, int seq) {
        String fixed = sentenceRules(ime, engine, s).corrected;
        LanguageModel m = AiModelLoader.model;
        if (m == null) return fixed;
        ArrayList found = new ArrayList(), words = new ArrayList(), alts = new ArrayList();
        for (Matcher mt = TokenHeuristics.WORD_PATTERN.toPattern().matcher(fixed); mt.find(); ) found.add(mt.toMatchResult());
        for (Object o : found) {
            String w = ((MatchResult) o).group();
            ArrayList a = new ArrayList();
            for (Object p : HomophoneCorrector.homophonePairs) {
                kotlin.Pair pair = (kotlin.Pair) p;
                if (pair.getFirst().equals(w.toLowerCase(Locale.ROOT)) && engine.isKnownWord((String) pair.getSecond())) a.add(pair.getSecond());
            }
            words.add(w);
            alts.add(a);
        }
        m.setCancelCheck(new StaleCheck(seq, System.nanoTime(), 2000L, new UserSeqProvider(1, ime)));
        try {
            int at = text.lastIndexOf(s);
            List ranked = LanguageModel.Companion.rankCandidates(m, at >= 0 ? text.substring(0, at) : "", words,
                    i -> !((List) alts.get(i)).isEmpty());
            StringBuilder b = new StringBuilder();
            int end = 0;
            for (int i = 0; i < found.size(); i++) {
                MatchResult r = (MatchResult) found.get(i);
                ScoredSuggestions scored = (ScoredSuggestions) ranked.get(i);
                String to = r.group();
                double best = scored.cost;
                for (Object o : scored.words) {
                    kotlin.Pair p = (kotlin.Pair) o;
                    if (((List) alts.get(i)).contains(p.getFirst()) && (Double) p.getSecond() > best) {
                        best = (Double) p.getSecond();
                        to = SentenceHeuristics.INSTANCE.capitalizeLikeOriginal(r.group(), (String) p.getFirst());
                    }
                }
                b.append(fixed, end, r.start()).append(to);
                end = r.end();
            }
            return b.append(fixed.substring(end)).toString();
        } catch (Exception canceled) {
            return fixed;
        } finally {
            m.setCancelCheck(null);
        }
    }

    /** Spelling candidates for w (context t), cased like the typed word. */
    public static Object callSuggestionTask(SuggestionEngine2 engine, String t, String w) {
        String lower = w.toLowerCase(Locale.ROOT);
        List found = engine.getSuggestions(8, lower);
        ArrayList out = new ArrayList(found.size());
        for (Object o : found) {
            Candidate c = (Candidate) o;
            if (c.word == null) continue;
            out.add(new Candidate(SentenceHeuristics.INSTANCE.capitalizeLikeOriginal(w, c.word), c.cost));
        }
        return out;
    }

    /** The commit-time fix for the text before the cursor (t ends with the space or mark typed). */
    public static Object callSuggestionTaskSecond(SuggestionEngine2 engine, String t, String w) {
        return AutoCorrector.INSTANCE.correct(engine, t, null, null);
    }

    /** Learning on the executor: a word, an always-correct rule, an accepted or undone pair, and
     * with flag the sentence in text. */
    public static void runLearnTask(ZendevikIME ime, Learn learn, boolean flag, Target target, String text) {
        PersonalDictionary d = UserDataStore.personalStore;
        if (learn.addWord != null) d.addWord(learn.addWord);
        if (learn.alwaysCorrect != null) d.addShortcut((String) learn.alwaysCorrect.first, (String) learn.alwaysCorrect.second);
        if (learn.acceptedPair != null) {
            PersonalDictionary.addHistoryEntry(d, (String) learn.acceptedPair.first, (String) learn.acceptedPair.second,
                    Collections.singletonList(learn.acceptedPair), true);
        }
        if (learn.undonePair != null) {
            PersonalDictionary.undoEntry(d, (String) learn.undonePair.first, (String) learn.undonePair.second,
                    Collections.singletonList(learn.undonePair));
        }
        SuggestionEngine2 e = UserDataStore.currentDictionary();
        if (flag && text != null) {
            PersonalDictionary.learnSentence(d, text, e != null ? new WordPredicate(e, 2) : null, e != null ? 2 : 6);
        }
        // Cached suggestions are built from the personal data just changed.
        if (e != null) e.memo.clear();
    }

    /** Suggestions (or, with ai, the model's ranking of the strip, its phrase and its check of the
     * sentence target.inText) for target, sent back to the main thread. */
    public static void runSuggestionTask(SuggestionEngine2 engine, Target target, String text, boolean ai, ZendevikIME ime) {
        int seq = ime.userSeq;
        KeyboardView v = ime.kv;
        if (v == null) return;
        if (ai) {
            long cpu = SystemClock.currentThreadTimeMillis(), wall = SystemClock.uptimeMillis();
            String ctx = text.substring(0, text.length() - target.typed.length());
            ArrayList ranked = rankWithModel(ime, ctx, new ArrayList(v.getSuggestions()), seq);
            // The phrase goes on from the last whole word; a tap puts it in place of a half-typed one.
            ime.aiPhrase = ime.settings.phrasePrediction ? predictPhrase(ctx, ime.settings.phraseLength) : null;
            String s = target.inText;
            ime.aiFix = s.isEmpty() ? null : new Pair(s, checkWithModel(ime, engine, text, s, seq));
            BatteryUsageTracker.addAi(cpu, wall, 1);
            ime.handler.post(new DeferredAction(ime, ranked, seq, 4));
            return;
        }
        List found = (List) callSuggestionTask(engine, text, target.typed);
        LinkedHashMap costs = new LinkedHashMap();
        ArrayList words = new ArrayList();
        for (Object o : found) {
            Candidate c = (Candidate) o;
            if (!costs.containsKey(c.word)) { costs.put(c.word, c.cost); words.add(c.word); }
        }
        boolean known = engine.isKnownWord(target.typed.toLowerCase(Locale.ROOT));
        ime.handler.post(new ImeLayoutTask(costs, SUGGEST_MAX_COST, words, engine, seq, found, ime, target.typed, known,
                v, ime.settings.suggestionCount));
    }

    /** The model's order for words after ctx; words stay as they are when the pass is cancelled. */
    static ArrayList rankWithModel(ZendevikIME ime, String ctx, ArrayList words, int seq) {
        LanguageModel m = AiModelLoader.model;
        if (m == null || words.size() < 2) return words;
        m.setCancelCheck(new StaleCheck(seq, System.nanoTime(), 2000L, new UserSeqProvider(1, ime)));
        try {
            double[] scores = m.scoreContinuations(ctx, words);
            ArrayList scored = new ArrayList(words.size());
            for (int i = 0; i < scores.length; i++) scored.add(new Pair(words.get(i), scores[i]));
            // Highest log-probability first.
            scored.sort(new app.settings.SortComparator(4));
            ArrayList order = new ArrayList(scored.size());
            for (Object o : scored) order.add(((Pair) o).first);
            return order;
        } catch (Exception canceled) {
            return words;
        } finally {
            m.setCancelCheck(null);
        }
    }

    /** The model's next few words after text, for the phrase label; null when it has none. */
    static String predictPhrase(String text, int words) {
        LanguageModel m = AiModelLoader.model;
        if (m == null) return null;
        try {
            String p = (String) LanguageModel.Companion.beamSearch(m, text.replaceAll("\\s+$", ""), words).getFirst();
            return p.isEmpty() ? null : p;
        } catch (Exception canceled) {
            return null;
        }
    }

    /** After a pause with nothing typed: the sentence check, by the AI pass once the model is loaded. */
    public static void runValueTask(int seq, ZendevikIME ime) {
        if (seq != ime.userSeq) return;
        if (AiModelLoader.model == null || !ime.aiAllowed()) ime.checkSentence();
        runAiPass(ime, false);
    }

    /** The check badge goes once nothing was typed since it showed. */
    public static void runValueTaskSecond(int seq, ZendevikIME ime) {
        if (seq == ime.userSeq && ime.kv != null) ime.kv.setDone(false);
    }

    /** A global action through the ⇆ service (the second Recents). */
    public static void runValueTaskThird(int action, ZendevikIME ime) {
        QuickSwitchService s = QuickSwitchService.instance;
        if (s != null) new MultiLambda(3, s).invoke(action);
    }

    /** Shows computed suggestions if nothing was typed since they were asked for. Candidates
     * costlier than scale are left out; a known typed word leads. */
    public static void runLayoutTask(Map map, float scale, List list, SuggestionEngine2 engine, int count, List items,
                                     ZendevikIME ime, String title, boolean flag, KeyboardView kv, int limit) {
        if (count != ime.userSeq || kv != ime.kv) return;
        ArrayList shown = new ArrayList();
        if (flag) shown.add(title);
        for (Object w : list) {
            Object cost = map.get(w);
            if (cost != null && ((Number) cost).doubleValue() > scale) continue;
            if (!shown.contains(w)) shown.add(w);
        }
        int n = Math.max(1, limit);
        kv.setSuggestions(shown.size() > n ? new ArrayList(shown.subList(0, n)) : shown);
        LatencyLog.record("suggest");
    }

    /** Puts suggestion n (payload) in place of the typed word s, with a space after it. */
    public static void runSelectTask(int n, ZendevikIME ime, String s, String extra, String payload) {
        InputConnection ic = ime.connection();
        if (ic == null) return;
        ime.clearFixState();
        ic.beginBatchEdit();
        if (s.length() > 0) ic.deleteSurroundingText(s.length(), 0);
        ic.commitText(ime.styled(payload + " "), 1);
        ic.endBatchEdit();
        ime.autoSpaced = true;
        ime.lastTyped = ' ';
        LatencyLog.record("pick");
        refreshAfterEdit(ime);
        ime.autoSpaced = true;
    }

    /** Learning side of a pick (executor): the typed → chosen pair counts as accepted. */
    public static void runSuggestionSelectTask(SuggestionEngine2 engine, String s, ZendevikIME ime, int n, String extra) {
        if (s.length() == 0 || s.equals(extra)) return;
        runLearnTask(ime, new Learn(null, null, new Pair(s, extra), null), false, new Target(extra, s), null);
    }

    /** An always-correct rule from → to (executor). */
    public static void runStringTask(String first, String second) {
        UserDataStore.personalStore.addShortcut(first, second);
    }

    /** An applied automatic fix, logged as proposed so an undo can mark it (executor). */
    public static void runStringTaskSecond(String first, String second) {
        ArrayList pairs = new ArrayList();
        pairs.add(new Pair(first, second));
        PersonalDictionary.addHistoryEntry(UserDataStore.personalStore, first, second, pairs, false);
    }

    // ── Entry points of DeferredImeAction ──────────────────────────────────

    /** A word committed as typed (executor): an unknown one is held with its suggestions, for the
     * ✎ chip when the cursor comes back to it, and offered for ＋ Add; split says it came out of a
     * fix. */
    public static void applyText(SuggestionEngine2 engine, String word, boolean split) {
        ZendevikIME ime = instance;
        if (ime == null || engine.isKnownWord(word.toLowerCase(Locale.ROOT))) return;
        StringBuilder packed = new StringBuilder(word);
        for (Object o : (List) callSuggestionTask(engine, word, word)) packed.append('\t').append(((Candidate) o).word);
        ime.handler.post(new DeferredImeAction(ime, split, packed.toString()));
    }

    /** Main-thread half of applyText: text is the word and its suggestions, tab-separated. */
    public static void applyDeferredText(ZendevikIME ime, boolean preserve, String text) {
        ArrayList parts = new ArrayList(Arrays.asList(text.split("\t")));
        String word = (String) parts.remove(0);
        HeldMarks.addHeld(ime.held, word, parts, preserve);
        if (ime.kv != null) ime.kv.setAddWord(word);
        if (ime.settings.underlineSuspect) ime.underline(word, preserve);
    }

    // ── Entry points of settings and core carriers ─────────────────────────

    /** Opens a settings page from the keyboard: 0 home, 1 the ⇆ set-up page, 2 themes. */
    public static void runPendingAction(Context ctx, int arg, ZendevikIME ime) {
        Intent i = new Intent(ctx, SettingsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (arg == 1) i.putExtra("page", "prevapp");
        else if (arg == 2) i.putExtra("page", "themes");
        ctx.startActivity(i);
        ime.requestHideSelf(0);
    }

    /** The AI pass's result: the ranked strip, the phrase and the sentence fix or the check, if
     * nothing was typed meanwhile. */
    public static void applySuggestions(ZendevikIME ime, ArrayList list, int arg) {
        KeyboardView v = ime.kv;
        if (v == null) return;
        v.setAiBusy(false);
        if (arg != ime.userSeq) return;
        v.setSuggestions(list);
        v.setPhrase(ime.aiPhrase);
        // A sentence fix is offered in the fix label; with none the green check shows.
        Pair fix = ime.aiFix;
        if (fix != null && !fix.first.equals(fix.second)) runArgTaskThird(ime, (String) fix.first, (String) fix.second);
        else v.setDone(true);
        LatencyLog.record("ai");
        ime.handler.postDelayed(new ImeKindTask(arg, ime, 1), 3000L);
    }

    /** Entitlements in the keyboard's process. Nothing is granted here: without a stored purchase or
     * a redeemed code the plan stays unpaid, and the Pro-only settings are limited again. */
    public static void syncPurchases(String s, boolean flag) {
        ZendevikIME ime = instance;
        if (ime == null) return;
        UnlockManager.INSTANCE.initEntitlements(ime);
        if (!flag) ProcessDiagnostics.INSTANCE.log(ime, "purchases (" + s + "): no answer from the companion, plan " + (ThemeState.activeTheme().pro ? "pro" : "free"));
        ime.handler.post(new ImeActionRunnable(4, ime));
    }

    /** Starts loading the model on the AI executor unless it is loaded or loading. */
    public static void activateAi() {
        ZendevikIME ime = instance;
        if (ime == null || AiModelLoader.model != null || AiModelLoader.loadPending || !ime.aiAllowed()) return;
        AiModelLoader.loadPending = true;
        UserDataStore.parser.post(new DelayedMenuTask(ime.getApplicationContext(), ime.settings.aiMode, AiModelLoader.loadGeneration, 0));
    }

    /** Drops what can be rebuilt: held words and the engine's suggestion cache. */
    public static void releaseMemory() {
        ZendevikIME ime = instance;
        if (ime != null) ime.held.clear();
        SuggestionEngine2 e = UserDataStore.currentDictionary();
        if (e != null) e.memo.clear();
    }

    /** Start of an input view, after the binder call: state to the view, fresh suggestions. */
    public static void beginInputView() {
        ZendevikIME ime = instance;
        if (ime == null) return;
        runPendingViewSync(ime);
        ime.scheduleUpdate();
    }

    /** Posted step that re-reads whether the ⇆ service is there. */
    public static void runPostedTask() {
        ZendevikIME ime = instance;
        if (ime != null && ime.kv != null) ime.kv.setPrevAppAvailable(QuickSwitchService.instance != null);
    }

    /** Closes the model on the AI executor, unless the keyboard is showing again. */
    public static void unloadAi() {
        ZendevikIME ime = instance;
        LanguageModel m = AiModelLoader.model;
        if (m == null || ime != null && ime.isInputViewShown()) return;
        UserDataStore.parser.post(new ImeKindTask(m, AiModelLoader.loadGeneration, 3));
    }

    /** Memory is short: caches go, and the model too while the keyboard is hidden. */
    public static void runTrimMemoryTask() {
        releaseMemory();
        unloadAi();
    }

    /** Undoes the fix in rule: its text goes back to what was typed, the undo is learned, and
     * "＋ Never change" is offered for the typed word. */
    public static void revertUndo(SuggestionEngine2 engine, List pairs, ZendevikIME ime, ReplacementRule rule) {
        ime.lastFix = null;
        InputConnection ic = ime.connection();
        if (ic == null) return;
        String before = ime.textBefore(ic, rule.now.length());
        KeyboardView v = ime.kv;
        if (v != null) {
            v.setUndoHint(false);
            v.setFixText(null);
        }
        if (!before.equals(rule.now)) return;
        ic.beginBatchEdit();
        ic.deleteSurroundingText(rule.now.length(), 0);
        ic.commitText(rule.orig, 1);
        ic.endBatchEdit();
        HeldMarks.dismissWord(rule.fixed, ime.held);
        if (v != null) {
            v.setAddWord(rule.region);
            v.setAddNever(true);
        }
        if (ime.learningAllowed()) {
            UserDataStore.executor.execute(new ImeDispatchTask(ime, new Learn(null, null, null, new Pair(rule.region, rule.fixed)),
                    false, new Target(rule.orig, rule.region), null));
        }
        refreshAfterEdit(ime);
    }

    /** Swipe decoding (executor): the lexicon words that start and end on the path's first and last
     * keys and whose letters the path passes in order (but for swipeLooseness % of the inner ones),
     * most frequent first. */
    public static void runEngineTextTask(SuggestionEngine2 engine, String path) {
        ZendevikIME ime = instance;
        if (ime == null) return;
        WordPredictionModel m = engine.lexicon;
        char first = path.charAt(0), last = path.charAt(path.length() - 1);
        ArrayList ids = new ArrayList();
        // A sloppier swipe misses letters: up to swipeLooseness % of a word's inner letters may be
        // missing from the path.
        int[] missed = new int[m.words.length];
        for (int id = 0; id < m.words.length; id++) {
            String w = m.words[id];
            if (w.length() < 2 || w.charAt(0) != first || w.charAt(w.length() - 1) != last) continue;
            if (!engine.isKnownWord(w)) continue;
            int at = 0, allowed = (w.length() - 2) * ime.settings.swipeLooseness / 100;
            for (int i = 0; i < w.length() && missed[id] <= allowed; i++) {
                int j = path.indexOf(w.charAt(i), at);
                if (j < 0) missed[id]++; else at = j;
            }
            if (missed[id] <= allowed) ids.add(id);
        }
        // Most frequent first, words the path passes whole before those it misses letters of.
        ids.sort(new com.zendevik.keyboard.core.SortComparator(0, engine));
        ids.sort((a, b) -> missed[(Integer) a] - missed[(Integer) b]);
        ArrayList found = new ArrayList();
        for (Object id : ids) found.add(m.words[(Integer) id]);
        ime.handler.post(new KeyboardTask(ime, found.size() > 5 ? new ArrayList(found.subList(0, 5)) : found, 10));
    }

    /** A list for the view: clips (from the clipboard listener) or swipe guesses (first one is
     * committed, the others offered with ⊘). */
    public static void runListTask(ZendevikIME ime, List list) {
        KeyboardView v = ime.kv;
        if (v == null) return;
        if (!list.isEmpty() && list.get(0) instanceof Clip) {
            v.setClips(list);
            return;
        }
        InputConnection ic = ime.connection();
        if (ic == null || list.isEmpty()) return;
        String best = (String) list.get(0);
        if (v.getShift() > 0) best = Character.toUpperCase(best.charAt(0)) + best.substring(1);
        String before = ime.textBefore(ic, 1);
        String sep = before.length() > 0 && !Character.isWhitespace(before.charAt(0)) ? " " : "";
        ic.commitText(ime.styled(sep + best + " "), 1);
        if (v.getShift() == 1) v.setShift(0);
        ime.autoSpaced = true;
        v.setSwipeWord(best);
        v.setSuggestions(new ArrayList(list.subList(1, list.size())));
    }

    /** A short message from the view. */
    public static void runTextTask(String text, ZendevikIME ime) {
        Toast.makeText(ime, text, Toast.LENGTH_SHORT).show();
    }

    /** A newly loaded engine: warm it up on the executor and start afresh. */
    public static void runEngineTask(SuggestionEngine2 engine, ZendevikIME ime) {
        ime.engine = engine;
        UserDataStore.executor.execute(new DeferredTask(1, engine));
        runPendingRefresh(ime);
    }

    /** Learns a text the user inserted whole (a phrase) into the model's personal counts. */
    public static void runModelTextTask(String text, WordPredictionModel model) {
        PersonalDictionary.learnSentence(model.personalModel, text, null, 6);
    }

    /** Touches the engine's tables and the corrector's once, so the first real keystroke does not
     * pay for loading them. */
    public static void warmUpEngine(SuggestionEngine2 engine) {
        engine.getSuggestions(3, "the");
        AutoCorrector.INSTANCE.correct(engine, "the ", null, null);
    }

    /** Loads the touch model and the clip history before the keyboard first needs them. */
    public static void warmUp(Context ctx) {
        UserDataStore.INSTANCE.getTouchModel(ctx);
        UserDataStore.INSTANCE.getClips(ctx);
    }

    /** True when replacing word by top changes only case, accents or apostrophes. */
    public boolean isSilentChange(SuggestionEngine2 engine, String word, String top) {
        return plain(word).equals(plain(top));
    }

    static String plain(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\'' || c == '\u2019') continue;
            b.append(Character.toLowerCase(LanguageRegistry.foldAccent(c)));
        }
        return b.toString();
    }
}
