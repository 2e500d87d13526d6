/*
 * One entry of the suggestion strip: its text (null for an empty slot) and its position.
 */
package com.zendevik.keyboard.core;

public final class Suggestion {
    public final String text;
    public final int index;

    public Suggestion(String text, int index) {
        this.text = text;
        this.index = index;
    }
}
