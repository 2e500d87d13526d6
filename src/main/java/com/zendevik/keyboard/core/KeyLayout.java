/*
 * Static tables for the special keys: a map from each key id to its default label text, and a list
 * giving the order of the ids.
 */
package com.zendevik.keyboard.core;

import kotlin.collections.MapsKt;
import kotlin.Pair;
import java.util.LinkedHashMap;
import java.util.List;

/** Default labels of the special keys by key id, and the ordered list of key ids. */
public abstract class KeyLayout {

    /**
     * A LinkedHashMap keeps insertion order, so iterating it yields the ids in the order written
     * here, which differs from keyOrder. Look labels up by id, not by position. The digit keys are
     * named d1 through d0, and each label is the digit itself.
     */
    public static final LinkedHashMap keysByName = MapsKt.linkedMapOf(new Pair[]{
            new Pair("shift", "⇧"),
            new Pair("del", "⌫"),
            new Pair("sym", "?123"),
            new Pair("comma", ","),
            new Pair("period", "."),
            new Pair("space", "space"),
            new Pair("enter", "⏎"),
            new Pair("emoji", "😊"),
            new Pair("left", "◀"),
            new Pair("right", "▶"),
            new Pair("tab", "⇥"),
            new Pair("settings", "⚙"),
            new Pair("paste", "📋"),
            new Pair("pastelast", "Paste"),
            new Pair("prevapp", "⇆"),
            new Pair("undo", "↶"),
            new Pair("hide", "⌄"),
            new Pair("switchkb", "🌐"),
            new Pair("lang", "EN"),
            new Pair("toolbar", "‹"),
            new Pair("options", "☰"),
            new Pair("question", "?"),
            new Pair("excl", "!"),
            new Pair("at", "@"),
            new Pair("apos", "'"),
            new Pair("dash", "-"),
            new Pair("slash", "/"),
            new Pair("d1", "1"),
            new Pair("d2", "2"),
            new Pair("d3", "3"),
            new Pair("d4", "4"),
            new Pair("d5", "5"),
            new Pair("d6", "6"),
            new Pair("d7", "7"),
            new Pair("d8", "8"),
            new Pair("d9", "9"),
            new Pair("d0", "0")
    });

    /**
     * A fixed ordering of key ids that starts with the utility keys and ends with d1 to d9
     * followed by d0, so zero comes last. Every id listed here has a label in keysByName.
     */
    public static final List keyOrder = CoreUtilKt.listOf(new String[]{
            "options", "hide", "switchkb", "lang", "shift", "del", "enter",
            "space", "emoji", "left", "right", "tab", "settings", "paste",
            "pastelast", "prevapp", "undo", "comma", "period", "question",
            "excl", "at", "apos", "dash", "slash", "sym", "d1", "d2", "d3", "d4", "d5", "d6", "d7", "d8", "d9", "d0"
    });
}
