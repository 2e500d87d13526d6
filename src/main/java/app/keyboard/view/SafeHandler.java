/*
 * Keeps the looper running when a message or posted Runnable fails.
 */
package app.keyboard.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zendevik.keyboard.core.CoreUtilKt;

/**
 * {@link Handler} whose {@link Handler#dispatchMessage} logs any {@link Throwable} thrown by a
 * message or posted Runnable instead of letting it propagate.
 */
public final class SafeHandler extends Handler {
    @Override public void dispatchMessage(final Message msg) {
        CoreUtilKt.checkParameterNotNull(msg, "msg");
        try { super.dispatchMessage(msg); }
        catch (Throwable t) {
            // Every Throwable, Errors included, is logged under "main post" and dropped, so the
            // failing message is lost and the next message still runs.
            CoreUtilKt.logCrash("main post", t);
        }
    }

    public SafeHandler(final Looper looper) { super(looper); }
}
