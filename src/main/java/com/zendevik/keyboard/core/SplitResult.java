/*
 * Carries one split's outcome as three public final fields stored exactly as passed; nothing
 * checks that count matches words.length or the size of spans.
 */
package com.zendevik.keyboard.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The words of one split, their spans and the count.
 */
public final class SplitResult {
    public final String[] words;

    public final List spans;

    public final int count;

    public SplitResult(String[] words, ArrayList spans, int count) {
        this.words = words;
        this.spans = spans;
        this.count = count;
    }
}
