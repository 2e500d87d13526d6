/*
 * Records what the user types into one target app during a session. start resets everything and
 * names the target, onKeyTyped and onBackspace edit the typed text and the letter taps, and stop
 * clears them. Both edit methods first ask acceptsInput, which also counts why input was refused.
 * All state is static and guarded by the single instance's lock, and the listener runs after that
 * lock is released.
 */
package com.zendevik.keyboard.core;

import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import java.util.ArrayList;

/** Process-wide state for the foreground typing session. */
public final class TypingState {

    public static final TypingState instance = new TypingState();

    /** Set while a typing session is being recorded. */
    public static volatile boolean active;

    public static volatile boolean enabled = true;

    public static String targetApp;

    public static final ArrayList letterTaps = new ArrayList();

    public static final StringBuilder typedText = new StringBuilder();

    /** One entry per character of typedText: '1' if that character recorded a tap, else '0'. */
    private static final StringBuilder tapFlags = new StringBuilder();

    public static Function0 listener;

    public static int keyCount;

    public static int letterCount;

    public static int skippedNotAtEnd;

    public static int skippedOtherApp;

    public static int skippedInactive;

    public final void onBackspace(String field) {
        // Refused input returns before the lock is taken, so nothing changes and the listener is
        // not called.
        if (!acceptsInput(field)) return;
        synchronized (TypingState.this) {
            int length = typedText.length();
            // With nothing typed, the method returns inside the lock and the listener is not
            // notified.
            if (length == 0) return;
            char removed = StringsKt.last(typedText);
            typedText.setLength(typedText.length() - 1);
            // tapFlags is as long as typedText, so it has an entry for the removed character.
            boolean hadTap = tapFlags.charAt(tapFlags.length() - 1) == '1';
            tapFlags.setLength(tapFlags.length() - 1);
            // Only removing a letter that recorded a tap drops a tap, and it is always the most
            // recent tap in the list.
            if (Character.isLetter(removed) && hadTap) {
                if (!letterTaps.isEmpty()) letterTaps.remove(CoreUtilKt.lastIndex(letterTaps));
            }
        }
        final Function0 it = listener;
        if (it != null) it.invoke();
    }

    public final void onKeyTyped(String t, String field, Function1 toDipCoords) {
        CoreUtilKt.checkParameterNotNull(t, "t");
        if (!acceptsInput(field)) return;
        synchronized (TypingState.this) {
            // Only a single-letter string records a tap: toDipCoords turns the letter into a
            // TypedTap, and a null result leaves letterCount unchanged. Longer strings are still
            // appended whole and counted as one key.
            boolean tapped = false;
            if (t.length() == 1 && Character.isLetter(t.charAt(0))) {
                TypedTap tap = (TypedTap) toDipCoords.invoke(Character.valueOf(t.charAt(0)));
                if (tap != null) {
                    letterTaps.add(tap);
                    letterCount++;
                    tapped = true;
                }
            }
            typedText.append(t);
            for (int i = 0; i < t.length(); i++) tapFlags.append(tapped ? '1' : '0');
            keyCount++;
        }
        final Function0 it = listener;
        if (it != null) it.invoke();
    }

    public final void start(String name) {
        synchronized (TypingState.this) {
            letterTaps.clear();
            typedText.setLength(0);
            tapFlags.setLength(0);
            targetApp = name;
            enabled = true;
            active = true;
            keyCount = 0;
            letterCount = 0;
            skippedNotAtEnd = 0;
            skippedOtherApp = 0;
            skippedInactive = 0;
        }
    }

    public final String describe() {
        synchronized (TypingState.this) {
            return "active=" + active + " keys=" + keyCount
                    + " letters=" + letterCount
                    + " typedLen=" + typedText.length()
                    + " skippedNotAtEnd=" + skippedNotAtEnd
                    + " skippedOtherApp=" + skippedOtherApp
                    + " skippedInactive=" + skippedInactive;
        }
    }

    public final void stop() {
        synchronized (TypingState.this) {
            active = false;
            targetApp = null;
            listener = null;
            letterTaps.clear();
            typedText.setLength(0);
            tapFlags.setLength(0);
        }
    }

    public final boolean acceptsInput(String field) {
        // active and enabled are volatile and read outside the lock, and a null field is always
        // refused.
        boolean ok = active && enabled && field != null && CoreUtilKt.safeEquals(field, targetApp);
        if (!ok) {
            synchronized (TypingState.this) {
                // Refusals are classified in order: inactive first, then a matching field (which
                // here means enabled is off), then any other field.
                if (!active) skippedInactive++;
                else if (field != null && CoreUtilKt.safeEquals(field, targetApp)) skippedNotAtEnd++;
                else skippedOtherApp++;
            }
        }
        return ok;
    }
}
