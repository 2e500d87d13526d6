/*
 * Bundles a text with two lists, words and spans, storing the given list objects as they are.
 */
package com.zendevik.keyboard.core;

import java.util.ArrayList;
import java.util.List;

public final class TextParts {
    public final String text;
    public final List words;
    public final List spans;

    public TextParts(String text, ArrayList words, ArrayList spans) {
        this.text = text;
        this.words = words;
        this.spans = spans;
    }
}
