/*
 * Runs posted work one task at a time on a single background thread, in the order post is called.
 */
package com.zendevik.keyboard.core;

import kotlin.jvm.functions.Function1;
import app.settings.KeyboardTask;
import app.settings.LogFormatter;
import app.settings.NamedThreadFactory;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SerialExecutor {
    public final Function1 dispatcher;
    public final ExecutorService executor;

    public SerialExecutor() {
        Function1 logger = LogFormatter.AI_JOB_LOGGER;
        this.dispatcher = logger;
        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(1));
        this.executor = newSingleThreadExecutor;
    }

    public final void post(Runnable r) {
        // Each Runnable is wrapped in a KeyboardTask together with this executor and the value 7
        // before it is queued.
        this.executor.execute(new KeyboardTask(r, this, 7));
    }
}
