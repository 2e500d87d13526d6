/*
 * Static helper that calls the IME's switchToNextInputMethod with false and returns its answer
 * unchanged.
 */
package app.keyboard.view;

import com.zendevik.keyboard.ime.ZendevikIME;

/** Switches from the given IME to the next input method. */
public abstract class ImeSwitcher {
    public static boolean switchInputMethod(final ZendevikIME ime) {
        return ime.switchToNextInputMethod(false);
    }
}
