/*
 * Runs one deferred action of a KeyboardView, chosen by kind. Kind 0 invalidates through the
 * superclass and kind 1 lays out suggestions. Kind 2 dismisses the pressed key. Any other kind
 * turns a held space key into toolbar mode. It works only through the owner's shared fields, so
 * the outcome depends on the view's state when the action runs, not when it was posted.
 */
package app.keyboard.view;

import com.zendevik.keyboard.core.CoreUtilKt;

/** Runnable posted by {@link KeyboardView}; [kind] selects which action runs. */
public final class PostedAction implements Runnable {
    public final int kind;
    public final KeyboardView owner;

    public PostedAction(KeyboardView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override public final void run() {
        int kind = this.kind;
        KeyboardView k = this.owner;
        switch (kind) {
            case 0:
                KeyboardView.callSuperInvalidate(k);
                return;
            case 1:
                KeyboardView.showAlternates(k);
                return;
            case 2: {
                // Dismisses only while a key is still pressed, and only if there is no long-press
                // key or the hover has not changed.
                if (k.pressedKey3 != null && (k.longPressKey == null || !k.hoverChanged)) {
                    k.dismiss();
                }

                return;
            }
            default: {
                // space key still pressed
                SuggestionItem kk = k.pressedKey3;
                // Clearing pressedKey3 and setting isDragging makes a second run a no-op, and it
                // also stops this branch once dragging has begun.
                if (kk != null && CoreUtilKt.safeEquals(kk.code, " ") && !k.isDragging) {
                    k.pressedKey3 = null;
                    k.isDragging = true;
                    k.listener.feedback();
                    k.onToolbarTap();
                    k.invalidate();
                }

                return;
            }
        }

    }
}
