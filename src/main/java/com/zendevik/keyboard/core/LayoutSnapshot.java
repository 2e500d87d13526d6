/*
 * Mutable holder for a layout name, its rows and its key set, with no behaviour of its own.
 */
package com.zendevik.keyboard.core;

import java.util.List;
import java.util.Set;

public final class LayoutSnapshot {
    public Set keys;
    public String layoutName;
    public List rows;
}
