/*
 * Sits between the IME and the editor so that the IME's cached copy of the text before the cursor
 * never outlives an edit: each mutating call nulls ime.readCache.name before delegating. Reads of
 * the text after the cursor, the selection and the caps mode are timed with
 * SystemClock.uptimeMillis. A call over 250 ms sets ime.slowUntil 4 s ahead, and while
 * getSlowEditor() is true, after-cursor, caps and long before-cursor reads are answered without
 * asking the editor. When PerfTrace.enabled is set, some call durations also go to
 * PerfTrace.addNanos. Uncached before-cursor reads are delegated to TextBeforeCursorReader.
 */
package app.keyboard.view;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.TextAttribute;

import app.settings.ProcessDiagnostics;

import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.PerfTrace;
import com.zendevik.keyboard.core.TaskState;
import com.zendevik.keyboard.ime.ZendevikIME;

/**
 * Wraps the editor's {@link InputConnection}: every text-changing call clears the IME's read cache,
 * and reads are timed. A read that takes longer than {@link #SLOW_EDITOR_CALL_MS} puts the editor
 * into slow mode for {@link #SLOW_EDITOR_RECOVERY_S} seconds, during which optional reads are skipped.
 */
public final class TimedInputConnection extends InputConnectionWrapper {
    public final ZendevikIME ime;
    public final InputConnection target;
    /**
     * super(target, false) makes the wrapper non-mutable under InputConnectionWrapper's rules;
     * target is also kept as a field.
     */
    public TimedInputConnection(ZendevikIME ime, InputConnection target) { super(target, false); this.ime = ime; this.target = target; }

    /** Reads text before the cursor straight from the wrapped connection, without the read cache. */
    public static CharSequence readTextBeforeCursor(TimedInputConnection connection, int n, int f) { return connection.superTextBeforeCursor(n, f); }

    /**
     * The cache is cleared before delegating, so even a call that throws leaves no stale text
     * behind.
     */
    @Override public boolean deleteSurroundingText(int b, int a) { ime.readCache.name = null;
        // PerfTrace.enabled is read once, so toggling it during the call can neither record a
        // duration from a zero start time nor skip one that was begun.
        final boolean t = PerfTrace.enabled; final long t0 = t?System.nanoTime():0; final boolean r = super.deleteSurroundingText(b, a); if (t) PerfTrace.addNanos(System.nanoTime()-t0); return r; }
    /**
     * Unlike deleteSurroundingText, this variant is not passed to PerfTrace.
     */
    @Override public boolean deleteSurroundingTextInCodePoints(int b, int a) { ime.readCache.name = null; return super.deleteSurroundingTextInCodePoints(b, a); }
    @Override public boolean finishComposingText() { ime.readCache.name = null; return super.finishComposingText(); }

    // Every text-changing call clears the cached text before the cursor.
    @Override public boolean commitText(CharSequence t, int p) { ime.readCache.name = null;
        final boolean on = PerfTrace.enabled; final long t0 = on?System.nanoTime():0; final boolean r = super.commitText(t, p); if (on) PerfTrace.addNanos(System.nanoTime()-t0); return r; }
    @Override public boolean setComposingText(CharSequence t, int p) { ime.readCache.name = null; return super.setComposingText(t, p); }
    @Override public boolean setComposingRegion(int s, int e) { ime.readCache.name = null; return super.setComposingRegion(s, e); }
    @Override public boolean setSelection(int s, int e) { ime.readCache.name = null; return super.setSelection(s, e); }
    @Override public boolean sendKeyEvent(KeyEvent e) { ime.readCache.name = null; return super.sendKeyEvent(e); }
    @Override public boolean performEditorAction(int a) { ime.readCache.name = null; return super.performEditorAction(a); }
    @Override public boolean commitCorrection(CorrectionInfo i) { ime.readCache.name = null; return super.commitCorrection(i); }
    @Override public boolean commitCompletion(CompletionInfo t) { ime.readCache.name = null; return super.commitCompletion(t); }
    @Override public boolean performContextMenuAction(int id) { ime.readCache.name = null; return super.performContextMenuAction(id); }
    @Override public boolean replaceText(int s, int e, CharSequence t, int p, TextAttribute ta) { CoreUtilKt.checkParameterNotNull(t, "text"); ime.readCache.name = null; return super.replaceText(s, e, t, p, ta); }

    /** Plain reads on the cache's owner thread are answered from the read cache, which is refilled
     * with at least its minimum length when it cannot answer the request; other reads go straight
     * to the editor. In slow mode, reads of more than 3 characters return null. */
    @Override public CharSequence getTextBeforeCursor(int n, int f) {
        // Slow mode blocks only reads of more than 3 characters, so short look-backs still reach
        // the cache or the editor.
        final ZendevikIME i = ime; if (n > 3 && i.getSlowEditor()) return null;
        final TaskState cache = i.readCache;
        final TextBeforeCursorReader reader = new TextBeforeCursorReader(this, n);
        // Only plain-text requests (flags 0) use the cache, because it stores Strings and would
        // drop the spans asked for with GET_TEXT_WITH_STYLES; a zero-length request also bypasses
        // it.
        if (f == 0 && n > 0) {
            final Thread owner = cache.worker;
            // Reads from any thread other than the recorded owner neither read nor write the
            // cache.
            if (owner != null && owner == Thread.currentThread()) {
                final String cached = cache.name;
                // Refill when nothing is cached, or when more is wanted than the last fetch asked
                // for and that fetch came back full. Example: with retries (the length last asked for) 40, 40 cached
                // chars and n 60, the cache is refilled; if only 12 chars came back, the field's
                // start was reached, so those 12 answer n 60 without a new read.
                if (cached == null || n > cache.retries && cached.length() >= cache.retries) {
                    // Fetching at least capacity lets later short reads hit the cache;
                    // retries records what was asked for, not what came back.
                    final int want = Math.max(n, cache.capacity);
                    final CharSequence read = (CharSequence) reader.invoke(want, 0);
                    if (read != null) {
                        final String text = read.toString();
                        cache.name = text;
                        cache.retries = want;
                        // Text before the cursor ends at the cursor, so the last n chars are the
                        // ones wanted: cached "hello world" with n 5 gives "world".
                        return text.length() <= n ? text : text.substring(text.length() - n);
                    }
                    // A failed refill leaves nothing cached, so the next read asks the editor
                    // again.
                    cache.name = null;
                    return null;
                }
                return cached.length() <= n ? cached : cached.substring(cached.length() - n);
            }
        }
        // Styled, zero-length and non-owner reads go to the reader with the caller's own length
        // and flags.
        return (CharSequence) reader.invoke(n, f);
    }

    /**
     * Exposes the inherited read, which skips the cache and slow mode, to the static
     * readTextBeforeCursor, which cannot call super itself.
     */
    private CharSequence superTextBeforeCursor(int n, int f) { return super.getTextBeforeCursor(n, f); }


    @Override public CharSequence getTextAfterCursor(int n, int f) {
        // Unlike before-cursor reads, every after-cursor read is skipped in slow mode, whatever
        // its length.
        if (ime.getSlowEditor()) return null;
        final long s = SystemClock.uptimeMillis();
        final boolean on = PerfTrace.enabled;
        final long t0 = on ? System.nanoTime() : 0;
        final CharSequence r;
        try { r = super.getTextAfterCursor(n, f); }
        catch (Throwable t) { CoreUtilKt.logCrash("ic.after", t); return null; }
        if (on) PerfTrace.addNanos(System.nanoTime() - t0);
        final long d = SystemClock.uptimeMillis() - s;
        // Measured with uptimeMillis apart from the PerfTrace timing, so slowness is detected even
        // with tracing off.
        if (d > SLOW_EDITOR_CALL_MS) {
            // Logged only when not already slow, so a run of slow calls gives a single message;
            // the literal "4 s" must change together with SLOW_EDITOR_RECOVERY_S.
            if (!ime.getSlowEditor()) ProcessDiagnostics.INSTANCE.log(ime, "slow editor: after took " + d + "ms pkg=" + ime.editorPkg + " -> skipping optional reads for 4 s");
            // Each slow call pushes slowUntil a full 4000 ms from now, extending any slow period
            // already running.
            ime.slowUntil = SystemClock.uptimeMillis() + SLOW_EDITOR_RECOVERY_S * 1000L;
        }
        return r;
    }

    // A read slower than this puts the editor into slow mode for SLOW_EDITOR_RECOVERY_S seconds.
    private static final long SLOW_EDITOR_CALL_MS = 250L;
    /**
     * Multiplied by 1000 wherever it sets the millisecond slowUntil.
     */
    private static final long SLOW_EDITOR_RECOVERY_S = 4L;

    /** Timed read of the selection; any failure of the editor connection is logged and answered
     * with null. */
    @Override public CharSequence getSelectedText(int flags) {
        // The selection is read even in slow mode, so slow selection reads keep extending slow
        // mode.
        final long s = SystemClock.uptimeMillis();
        final boolean on = PerfTrace.enabled;
        final long t0 = on ? System.nanoTime() : 0;
        final CharSequence r;
        try { r = super.getSelectedText(flags); }
        catch (Throwable t) { CoreUtilKt.logCrash("ic.selected", t); return null; }
        if (on) PerfTrace.addNanos(System.nanoTime() - t0);
        final long d = SystemClock.uptimeMillis() - s;
        if (d > SLOW_EDITOR_CALL_MS) {
            if (!ime.getSlowEditor()) ProcessDiagnostics.INSTANCE.log(ime, "slow editor: selected took " + d + "ms pkg=" + ime.editorPkg + " -> skipping optional reads for 4 s");
            ime.slowUntil = SystemClock.uptimeMillis() + SLOW_EDITOR_RECOVERY_S * 1000L;
        }
        return r;
    }
    @Override public int getCursorCapsMode(int types) {
        // In slow mode the editor is not asked, and the result reports no caps mode flags.
        if (ime.getSlowEditor()) return 0;
        final long s = SystemClock.uptimeMillis();
        final boolean on = PerfTrace.enabled;
        final long t0 = on ? System.nanoTime() : 0;
        final int r;
        try { r = super.getCursorCapsMode(types); }
        catch (Throwable t) { CoreUtilKt.logCrash("ic.caps", t); return 0; }
        if (on) PerfTrace.addNanos(System.nanoTime() - t0);
        final long d = SystemClock.uptimeMillis() - s;
        if (d > SLOW_EDITOR_CALL_MS) {
            if (!ime.getSlowEditor()) ProcessDiagnostics.INSTANCE.log(ime, "slow editor: caps took " + d + "ms pkg=" + ime.editorPkg + " -> skipping optional reads for 4 s");
            ime.slowUntil = SystemClock.uptimeMillis() + SLOW_EDITOR_RECOVERY_S * 1000L;
        }
        return r;
    }
}
