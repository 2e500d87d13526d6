/*
 * Static one-line setters for TextPaint underline thickness and color, and for turning off
 * navigation bar contrast enforcement on a Window.
 */
package app.settings;

import android.text.TextPaint;
import android.view.Window;

public abstract class WindowStyles {
    public static final void setUnderlineThickness(TextPaint textPaint, float thickness) {
        textPaint.underlineThickness = thickness;
    }

    public static final void setUnderlineColor(TextPaint textPaint, int color) {
        textPaint.underlineColor = color;
    }

    public static final void disableNavBarContrast(Window window) {
        window.setNavigationBarContrastEnforced(false);
    }
}
