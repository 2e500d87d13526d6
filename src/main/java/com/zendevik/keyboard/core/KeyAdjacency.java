/*
 * Static map from each key character to the set of characters beside it. It is filled once when
 * the class loads and queried through areNeighbors, and link records every pair in both
 * directions.
 */
package com.zendevik.keyboard.core;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Neighboring keys on a QWERTY layout, stored in both directions.
public abstract class KeyAdjacency {
    public static final HashMap neighbors = new HashMap();
    public static final List keyRows = CoreUtilKt.listOf(new String[]{"qwertyuiop", "asdfghjkl", "zxcvbnm"});

    static {
        // Build adjacency from the QWERTY row layout: each key's right-hand
        // neighbor plus the keys at col-1 and col in the next row.
        int rowCount = keyRows.size();
        for (int r = 0; r < rowCount; r++) {
            String row = (String) keyRows.get(r);
            int col = 0;
            int len = row.length();
            while (col < len) {
                int next = col + 1;
                if (next < row.length()) {
                    link(row.charAt(col), row.charAt(next));
                }
                if (r + 1 < keyRows.size()) {
                    String lower = (String) keyRows.get(r + 1);
                    // For 'w' (row 0, col 1) this adds 'a' and 's'. For 'q', col -1 is skipped,
                    // leaving 'a'. For 'p' (col 9), col 9 is past the nine-key middle row, leaving
                    // only 'l'.
                    for (int col2 : new int[]{col - 1, col}) {
                        if (col2 >= 0 && col2 < lower.length()) {
                            link(row.charAt(col), lower.charAt(col2));
                        }
                    }
                }
                col = next;
            }
        }
        // Space becomes a neighbor of the five bottom-row keys c, v, b, n and m.
        for (int i = 0; i < 5; i++) {
            link(' ', "cvbnm".charAt(i));
        }
        // Each digit is linked to the top-row key at the same index, so '1' pairs with 'q' and '0'
        // with 'p'. This relies on row 0 having ten characters.
        for (int i2 = 0; i2 < 10; i2++) {
            link("1234567890".charAt(i2), ((String) keyRows.get(0)).charAt(i2));
        }
        link('l', '\'');
        link('p', '\'');
    }

    /**
     * Creates a LinkedHashSet on a character's first use, so repeated pairs add nothing and
     * insertion order is kept. Because the method is public, calling it after class load changes
     * the shared map for every caller.
     */
    public static final void link(char a, char b) {
        Character valueOf = Character.valueOf(a);
        Map hashMap = neighbors;
        Object obj = hashMap.get(valueOf);
        if (obj == null) {
            obj = new LinkedHashSet();
            hashMap.put(valueOf, obj);
        }
        ((Set) obj).add(Character.valueOf(b));
        Character valueOf2 = Character.valueOf(b);
        Object obj2 = hashMap.get(valueOf2);
        if (obj2 == null) {
            obj2 = new LinkedHashSet();
            hashMap.put(valueOf2, obj2);
        }
        ((Set) obj2).add(Character.valueOf(a));
    }

    /**
     * Characters with no entry, such as uppercase letters or other punctuation, return false
     * rather than throwing.
     */
    public static boolean areNeighbors(char a, char b) {
        Set set = (Set) neighbors.get(Character.valueOf(a));
        if (set != null) {
            return set.contains(Character.valueOf(b));
        }
        return false;
    }
}
