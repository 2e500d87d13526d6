/*
 * Runnable that dispatches on kind: kind 0 runs a Runnable after trying to lower the thread to
 * background priority, kinds 1 and 2 warm up the engine or the IME with the payload, and any other
 * kind invokes the payload as a no-argument function.
 */
package com.zendevik.keyboard.core;

import kotlin.jvm.functions.Function0;
import android.content.Context;

import com.zendevik.keyboard.ime.ZendevikIME;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class DeferredTask implements Runnable {

    public final int kind;

    public final Object payload;

    public DeferredTask(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object payload = this.payload;
        switch (kind) {
            case 0:
                Runnable r = (Runnable) payload;
                try {
                    // android.os.Process is reached through reflection, so any failure there is
                    // swallowed and the wrapped task still runs at the current priority.
                    Class<?> processClass = Class.forName("android.os.Process");
                    Field priorityField = processClass.getField("THREAD_PRIORITY_BACKGROUND");
                    int priority = priorityField.getInt(null);
                    Method method = processClass.getMethod("setThreadPriority", Integer.TYPE);
                    method.invoke(null, priority);
                } catch (Throwable th) {
                    // lowering the thread priority is best-effort
                }
                r.run();
                return;
            case 1:
                ZendevikIME.warmUpEngine((SuggestionEngine2) payload);
                return;
            case 2:
                ZendevikIME.warmUp((Context) payload);
                return;
            default:
                Function0 task = (Function0) payload;
                CoreUtilKt.checkParameterNotNull(task, "$f");
                task.invoke();
                return;
        }
    }
}
