package com.zendevik.keyboard.core;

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
            case 0:
                return CoreUtilKt.compareNullable((Double) ((c.b_2) obj).b, (Double) ((c.b_2) obj2).b);
            case 1:
                return CoreUtilKt.compareNullable((Double) ((c.b_2) obj2).b, (Double) ((c.b_2) obj).b);
            case 2:
                return CoreUtilKt.compareNullable((Double) ((c.b_2) obj2).b, (Double) ((c.b_2) obj).b);
            case 3:
                return CoreUtilKt.compareNullable(((n.f_2) ((c.b_2) obj2).a).a, ((n.f_2) ((c.b_2) obj).a).a);
            case 4:
                String leftName = ((String) ((c.b_2) obj).a).toLowerCase(Locale.ROOT);
                CoreUtilKt.checkNotNullExpr(leftName, "toLowerCase(...)");
                String rightName = ((String) ((c.b_2) obj2).a).toLowerCase(Locale.ROOT);
                CoreUtilKt.checkNotNullExpr(rightName, "toLowerCase(...)");
                return CoreUtilKt.compareNullable(leftName, rightName);
            case 5:
                String leftText = ((String) obj).toLowerCase(Locale.ROOT);
                CoreUtilKt.checkNotNullExpr(leftText, "toLowerCase(...)");
                String rightText = ((String) obj2).toLowerCase(Locale.ROOT);
                CoreUtilKt.checkNotNullExpr(rightText, "toLowerCase(...)");
                return CoreUtilKt.compareNullable(leftText, rightText);
            case 6:
                return CoreUtilKt.compareNullable((Double) ((c.e_2) obj2).c, (Double) ((c.e_2) obj).c);
            case 7:
                return CoreUtilKt.compareNullable(((File) obj).getName(), ((File) obj2).getName());
            default:
                Runnable left = (Runnable) obj;
                PriorityRunnable task = left instanceof PriorityRunnable ? (PriorityRunnable) left : null;
                Integer valueOf = Integer.valueOf(task != null && task.urgent ? 0 : 1);
                Runnable right = (Runnable) obj2;
                PriorityRunnable task2 = right instanceof PriorityRunnable ? (PriorityRunnable) right : null;
                return CoreUtilKt.compareNullable(valueOf, Integer.valueOf(task2 != null && task2.urgent ? 0 : 1));
        }
    }
}
