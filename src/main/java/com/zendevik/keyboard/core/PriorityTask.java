/*
 * A job waiting in PriorityExecutor's queue: its priority flag, its submission number and the
 * wrapped work. The queue orders high-priority jobs first (SortComparator2's default mode) and,
 * among equals, by submission number (SortComparator's default kind).
 */
package com.zendevik.keyboard.core;

public final class PriorityTask implements Runnable {
    public final boolean highPriority;
    public final long sequence;
    public final Runnable task;

    public PriorityTask(boolean highPriority, long sequence, Runnable task) {
        this.highPriority = highPriority;
        this.sequence = sequence;
        this.task = task;
    }

    @Override
    public void run() {
        this.task.run();
    }
}
