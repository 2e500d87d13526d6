/*
 * Runs submitted work one task at a time on a single pooled thread, holding waiting tasks in a
 * PriorityBlockingQueue. Plain runnables are wrapped in PriorityTask with a submission number from
 * sequence: execute passes false and enqueue passes true. highPriorityCount counts waiting
 * high-priority tasks; it rises in enqueue and falls when such a task starts in beforeExecute or
 * is rejected. lowPriorityRunning is true only while a task that is not high priority runs.
 */
package com.zendevik.keyboard.core;

import kotlin.jvm.functions.Function1;
import app.settings.KeyboardTask;
import app.settings.LogFormatter;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class PriorityExecutor extends ThreadPoolExecutor {
    public static final int NORMAL_PRIORITY;
    public final Function1 scheduler;
    public final AtomicLong sequence;
    public final AtomicInteger highPriorityCount;
    public volatile boolean lowPriorityRunning;

    static {
        NORMAL_PRIORITY = 0;
    }

    public PriorityExecutor() {
        // Core and maximum size are both 1 with zero keep-alive, so tasks never run in parallel;
        // the queue is unbounded and starts at capacity 11.
        super(1, 1, 0L, TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue(
                        11,
                        new SortComparator(2, new SortComparator2(8))
                )
        );
        this.scheduler = LogFormatter.WORKER_JOB_LOGGER;
        this.sequence = new AtomicLong();
        this.highPriorityCount = new AtomicInteger();
    }

    @Override
    public final void execute(Runnable command) {
        PriorityTask task;
        // A PriorityTask passes through unchanged; execute never changes highPriorityCount, even
        // for a high-priority task.
        if (command instanceof PriorityTask) {
            task = (PriorityTask) command;
        } else {
            task = new PriorityTask(
                    false,
                    this.sequence.getAndIncrement(),
                    new KeyboardTask(command, this, 8)
            );
        }
        super.execute(task);
    }

    public final void enqueue(Runnable task) {
        PriorityTask priorityTask = (task instanceof PriorityTask) ? (PriorityTask) task
                : new PriorityTask(
                true,
                this.sequence.getAndIncrement(),
                new KeyboardTask(task, this, 8)
        );
        boolean highPriority = priorityTask.highPriority;
        if (highPriority) {
            this.highPriorityCount.incrementAndGet();
        }
        // The counter is raised before submitting so a worker that starts the task at once cannot
        // decrement first; a rejection undoes the raise before rethrowing.
        try {
            super.execute((Runnable) priorityTask);
        } catch (RejectedExecutionException e) {
            if (highPriority) {
                this.highPriorityCount.decrementAndGet();
            }
            throw e;
        }
    }

    @Override
    public final void beforeExecute(Thread thread, Runnable task) {
        PriorityTask priorityTask = task instanceof PriorityTask ? (PriorityTask) task : null;
        if (priorityTask != null && priorityTask.highPriority) {
            this.highPriorityCount.decrementAndGet();
        }
        PriorityTask priorityTask2 = task instanceof PriorityTask ? (PriorityTask) task : null;
        // Commands that are not a PriorityTask leave the flag false.
        this.lowPriorityRunning = priorityTask2 != null && !priorityTask2.highPriority;
        super.beforeExecute(thread, task);
    }

    @Override
    public final void afterExecute(Runnable task, Throwable t) {
        this.lowPriorityRunning = false;
        super.afterExecute(task, t);
    }
}
