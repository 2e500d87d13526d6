/*
 * Mutable plan of key placements per named row, each row being a list of KeySpec positioned along
 * a 0 to 10 axis. place tries the preferred rows and then narrower widths, using findNearestSlot.
 * findNearestSlot scans quarter-unit starts and asks isFree, which checks both the row's blocked
 * spans from spanFor and overlap with keys already placed. copy and copyRowsInto move row contents
 * between plans, and serialize prefixes its output with "v2|".
 */
package com.zendevik.keyboard.core;

import kotlin.collections.CollectionsKt;
import app.settings.SortComparator;
import app.common.Pair;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LayoutPlan {
    public static final Pair defaultSpan = new Pair(Float.valueOf(1.5f), Float.valueOf(8.5f));
    public static final List rowOrder = CoreUtilKt.listOf(new String[]{"num", "r3", "bottom"});
    public static final Set specialKeys = CoreUtilKt.setOf(new String[]{"space", "del", "enter", "sym"});
    public KeySpec lastPlacement;
    /**
     * Maps row name to a list of KeySpec. Insertion order is kept, and serialize and copy both
     * follow it.
     */
    public final LinkedHashMap rows;

    public LayoutPlan(LinkedHashMap linkedHashMap) {
        this.rows = linkedHashMap;
    }

    /**
     * target must already hold a list for every row name in source; otherwise get returns null and
     * clear throws NullPointerException. target's lists are emptied and refilled in place, so code
     * holding references to those lists sees the new contents.
     */
    public static final void copyRowsInto(LayoutPlan source, LayoutPlan target) {
        for (Map.Entry entry : (Set<Map.Entry>) source.rows.entrySet()) {
            String str = (String) entry.getKey();
            List list = (List) entry.getValue();
            Object obj = target.rows.get(str);
            ((List) obj).clear();
            Object obj2 = target.rows.get(str);
            ((List) obj2).addAll(list);
        }
    }

    public final String place(String id, List prefer, float width) {
        Map map = KeyLayout.keysByName;
        Set keySet = map.keySet();
        // Returns null without touching rows when id is not a key name in KeyLayout.keysByName.
        // Rows named in prefer but absent from rows are skipped.
        if (!keySet.contains(id)) {
            return null;
        }
        Iterator it = prefer.iterator();
        while (it.hasNext()) {
            String row = (String) it.next();
            List keys = (List) this.rows.get(row);
            if (keys != null) {
                // Try the requested width first, then fall back to narrower keys.
                Iterator it2 = CoreUtilKt.listOf(new Float[]{Float.valueOf(width), Float.valueOf(1.0f), Float.valueOf(0.75f)}).iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        break;
                    }
                    float span = ((Number) it2.next()).floatValue();
                    // The preferred position passed is 0, so the distance equals the start and the
                    // leftmost free start is chosen.
                    Float nearestSlot = findNearestSlot(this, row, 0.0f, span);
                    if (nearestSlot != null) {
                        float x = nearestSlot.floatValue();
                        keys.add(new KeySpec(id, span, x));
                        if (keys.size() > 1) {
                            CollectionsKt.sortWith(keys, new SortComparator(15));
                        }
                        return row;
                    }
                }
            }
        }
        // null means no preferred row had room, even at width 0.75.
        return null;
    }

    public final String serialize() {
        Set entrySet = this.rows.entrySet();
        return "v2|".concat(CollectionsKt.joinToString((Iterable) entrySet, ";", "", "", -1, "...", RuleFunction.entryPairJoin));
    }

    // Spans of a row that no key may overlap; only "r3" has one.
    public static List spanFor(String row) {
        return CoreUtilKt.safeEquals(row, "r3") ? CoreUtilKt.singletonListOf(defaultSpan) : CollectionsKt.emptyList();
    }

    public static Float findNearestSlot(LayoutPlan plan, String row, float preferred, float span) {
        Object obj = plan.rows.get(row);
        if (obj == null) {
            return null;
        }
        Float best = null;
        float bestDistance = Float.MAX_VALUE;
        // Candidate start positions step by a quarter key across the 10-unit row.
        for (float start = 0.0f; start + span <= 10.001f; start += 0.25f) {
            if (plan.isFree(row, start, span, null)) {
                float distance = Math.abs(start - preferred);
                if (distance < bestDistance) {
                    best = Float.valueOf(start);
                    bestDistance = distance;
                }
            }
        }
        return best;
    }

    public final boolean isFree(String row, float start, float span, KeySpec exclude) {
        if (start < -0.001f || start + span > 10.001f) {
            return false;
        }
        Iterator it = spanFor(row).iterator();
        while (it.hasNext()) {
            Pair pair = (Pair) it.next();
            float blockedStart = ((Number) pair.first).floatValue();
            float blockedEnd = ((Number) pair.second).floatValue() - 0.001f;
            float end = start + span;
            // In "r3" the blocked span runs from 1.5 to 8.5. A 1.0-wide key at start 1.0 is
            // rejected because its end of 2.0 passes 1.501. At start 0.5 its end of 1.5 only
            // touches the span, so it is allowed.
            if (start < blockedEnd && end > blockedStart + 0.001f) {
                return false;
            }
        }
        List list = (List) this.rows.get(row);
        if (list == null) {
            list = CollectionsKt.emptyList();
        }
        Iterator<KeySpec> it2 = list.iterator();
        while (it2.hasNext()) {
            KeySpec next = it2.next();
            // exclude is compared by reference, so that KeySpec itself never blocks a position.
            // The 0.001 margins let neighbouring keys share an edge.
            if (next != exclude) {
                KeySpec keySpec = next;
                if (start < keySpec.right() - 0.001f && start + span > keySpec.x + 0.001f) {
                    return false;
                }
            }
        }
        return true;
    }

    public final LayoutPlan copy() {
        Map source;
        Map copied = new LinkedHashMap<>(CoreUtilKt.hashMapCapacity((source = rows).size()));
        for (Map.Entry entry : (Set<Map.Entry>) source.entrySet()) {
            copied.put(entry.getKey(), CollectionsKt.toMutableList((Collection) entry.getValue()));
        }
        LinkedHashMap copiedRows = new LinkedHashMap<>(copied);
        return new LayoutPlan(copiedRows);
    }
}
