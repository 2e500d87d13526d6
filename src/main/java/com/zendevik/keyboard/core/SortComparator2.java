/*
 * Comparator whose ordering is fixed by mode; each mode casts its arguments to a different type,
 * so an instance must only sort elements of the type its mode expects.
 */
package com.zendevik.keyboard.core;

import kotlin.ranges.IntRange;
import app.common.Triple;
import app.common.Pair;
import java.io.File;
import java.util.Comparator;
import java.util.Locale;

public final class SortComparator2 implements Comparator {

    public final int mode;

    public SortComparator2(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (mode) {
            // Modes 0 to 2 compare Pair.second as Double: mode 0 ascending, modes 1 and 2
            // descending by swapping the arguments.
            case 0:
                return CoreUtilKt.compareNullable((Double) ((Pair) obj).second, (Double) ((Pair) obj2).second);
            case 1:
                return CoreUtilKt.compareNullable((Double) ((Pair) obj2).second, (Double) ((Pair) obj).second);
            case 2:
                return CoreUtilKt.compareNullable((Double) ((Pair) obj2).second, (Double) ((Pair) obj).second);
            case 3:
                // Descending by the start of the IntRange held in Pair.first; mode 6 below
                // likewise orders Triples by their third value, largest first.
                return CoreUtilKt.compareNullable(((IntRange) ((Pair) obj2).first).getFirst(), ((IntRange) ((Pair) obj).first).getFirst());
            case 4:
                // Modes 4 and 5 lowercase with Locale.ROOT so the order does not change with the
                // device locale; mode 7 compares file names as they are, case-sensitively, and
                // reloadPacks uses it to order pack directories.
                String leftName = ((String) ((Pair) obj).first).toLowerCase(Locale.ROOT);
                CoreUtilKt.checkNotNullExpr(leftName, "toLowerCase(...)");
                String rightName = ((String) ((Pair) obj2).first).toLowerCase(Locale.ROOT);
                CoreUtilKt.checkNotNullExpr(rightName, "toLowerCase(...)");
                return CoreUtilKt.compareNullable(leftName, rightName);
            case 5:
                String leftText = ((String) obj).toLowerCase(Locale.ROOT);
                CoreUtilKt.checkNotNullExpr(leftText, "toLowerCase(...)");
                String rightText = ((String) obj2).toLowerCase(Locale.ROOT);
                CoreUtilKt.checkNotNullExpr(rightText, "toLowerCase(...)");
                return CoreUtilKt.compareNullable(leftText, rightText);
            case 6:
                return CoreUtilKt.compareNullable((Double) ((Triple) obj2).third, (Double) ((Triple) obj).third);
            case 7:
                return CoreUtilKt.compareNullable(((File) obj).getName(), ((File) obj2).getName());
            default:
                // A PriorityTask with highPriority maps to 0 and every other Runnable to 1, so
                // high-priority tasks sort first and two ordinary Runnables compare equal.
                Runnable left = (Runnable) obj;
                PriorityTask task = left instanceof PriorityTask ? (PriorityTask) left : null;
                Integer valueOf = Integer.valueOf(task != null && task.highPriority ? 0 : 1);
                Runnable right = (Runnable) obj2;
                PriorityTask task2 = right instanceof PriorityTask ? (PriorityTask) right : null;
                return CoreUtilKt.compareNullable(valueOf, Integer.valueOf(task2 != null && task2.highPriority ? 0 : 1));
        }
    }
}
