/*
 * Attach-state listener for a view whose insets must be recomputed each time it is attached.
 */
package app.keyboard.view;

import android.view.View;

import com.zendevik.keyboard.core.CoreUtilKt;

/** Requests the window insets again each time the view is attached to a window. */
public final class InsetsReapplyListener implements View.OnAttachStateChangeListener {
    @Override public void onViewAttachedToWindow(final View v) {
        CoreUtilKt.checkParameterNotNull(v, "v");
        // Asks for a fresh insets dispatch on every attachment, not just the first.
        v.requestApplyInsets();
    }
    @Override public void onViewDetachedFromWindow(final View v) {
        // Detaching needs no action; only the parameter is checked.
        CoreUtilKt.checkParameterNotNull(v, "v");
    }
}
