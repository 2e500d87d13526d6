/*
 * Comparator whose rule is picked by kind, with context as its captured input. It orders word ids
 * by count, scored word lists by penalized score, or runnables by a delegate comparator with a
 * sequence tie-break.
 */
package com.zendevik.keyboard.core;

import kotlin.jvm.functions.Function1;
import app.common.Pair;
import java.util.Comparator;
import java.util.List;

public final class SortComparator implements Comparator {
    public final int kind;
    public final Object context;

    public SortComparator(int kind, Object context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final int compare(Object a, Object b) {
        int kind = this.kind;
        Object context = this.context;
        switch (kind) {
            case 0: {
                // b's count is passed first, so ids with larger wordCounts entries sort earlier.
                int otherId = ((Number) b).intValue();
                SuggestionEngine2 dictionary = (SuggestionEngine2) context;
                Integer otherCount = dictionary.lexicon.wordCounts[otherId];
                int idA = ((Number) a).intValue();
                return CoreUtilKt.compareNullable(otherCount, dictionary.lexicon.wordCounts[idA]);
            }
            case 1: {
                Pair pairA = (Pair) a;
                List wordsA = (List) pairA.first;
                double scoreA = ((Number) pairA.second).doubleValue();
                Function1 penalty = (Function1) context;
                // Each score is reduced by 0.7 times the penalty the context function gives for
                // that list. Example: a score of 5.0 with a penalty of 2.0 compares as 3.6.
                Double adjustedA = scoreA - ((Number) penalty.invoke(wordsA)).doubleValue() * 0.7d;
                Pair pairB = (Pair) b;
                List wordsB = (List) pairB.first;
                return CoreUtilKt.compareNullable(adjustedA, ((Number) pairB.second).doubleValue() - ((Number) penalty.invoke(wordsB)).doubleValue() * 0.7d);
            }
            default: {
                int diff = ((Comparator) context).compare(a, b);
                if (diff == 0) {
                    Runnable runnableA = (Runnable) a;
                    // Sequences decide only when the delegate reports a tie. Any Runnable that is
                    // not a PriorityTask counts as Long.MAX_VALUE, so it ranks after every queued
                    // task.
                    PriorityTask taskA = (runnableA instanceof PriorityTask) ? (PriorityTask) runnableA : null;
                    Long valA = taskA != null ? Long.valueOf(taskA.sequence) : Long.valueOf(Long.MAX_VALUE);
                    Runnable runnableB = (Runnable) b;
                    PriorityTask taskB = (runnableB instanceof PriorityTask) ? (PriorityTask) runnableB : null;
                    Long valB = taskB != null ? Long.valueOf(taskB.sequence) : Long.valueOf(Long.MAX_VALUE);
                    diff = CoreUtilKt.compareNullable(valA, valB);
                }
                return diff;
            }
        }
    }
}
