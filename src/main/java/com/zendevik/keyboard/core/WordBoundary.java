/*
 * A single static test on the end of typed text; an empty text, or one made of a lone space,
 * returns false before any character test.
 */
package com.zendevik.keyboard.core;

import kotlin.text.StringsKt;
import kotlin.text.Regex;

public abstract class WordBoundary {
    public static final Regex PATTERN = new Regex("");

    /** Checks the last character, skipping one trailing space. */
    public static boolean endsWithWordChar(String text) {
        if (text.length() == 0) return false;
        int length = text.length();
        int index = length - 1;
        // Only one space is skipped, so for ab followed by two spaces the character tested is
        // itself a space.
        if (text.charAt(index) == ' ') index = length - 2;
        if (index < 0) return false;
        return StringsKt.contains("", text.charAt(index), false);
    }
}
