/*
 * Wraps a list by reference, so the caller and the wrapper share items.
 */
package com.zendevik.keyboard.core;

import java.util.List;

public final class ValueList {
    public final List items;

    public ValueList(List items) {
        this.items = items;
    }
}
