/*
 * Runnables posted for a FreeTypingCalibrationView, with the kind choosing the action. Kind 0
 * scrolls output so its last line rests at the bottom, kind 1 calls showIme, and kinds 2 and above
 * call focusInput.
 */
package app.settings;

import android.text.Layout;
import android.widget.TextView;

import com.zendevik.keyboard.core.CoreUtilKt;

/** Kind 0 scrolls the view's text to its last line; the other kinds call back into the view. */
public final class ScrollRunnable2 implements Runnable {

    public final FreeTypingCalibrationView target;
    public final int kind;

    public ScrollRunnable2(FreeTypingCalibrationView freeTypingCalibrationView, int kind) {
        super();
        this.kind = kind;
        this.target = freeTypingCalibrationView;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        FreeTypingCalibrationView target = this.target;
        switch (kind) {
            case 0:
                CoreUtilKt.checkParameterNotNull(target, "this$0");
                TextView textView = target.output;
                Layout layout = textView.getLayout();
                // getLayout returns null until the TextView has been laid out, so a run that comes
                // too early does nothing.
                if (layout != null) {
                    // The offset is the full text height plus top and bottom padding minus the
                    // view height, clamped at 0. Text 600 px tall with padding 10 and 10 in a 400
                    // px view gives 220; text shorter than the view gives 0 and stays at the top.
                    textView.scrollTo(0, Math.max(0, (textView.getTotalPaddingTop() + ((layout.getLineTop(layout.getLineCount()) - textView.getHeight()) + textView.getTotalPaddingBottom())) + 0));
                    return;
                }
                return;
            case 1:
                CoreUtilKt.checkParameterNotNull(target, "this$0");
                target.showIme();
                return;
            case 2:
                CoreUtilKt.checkParameterNotNull(target, "this$0");
                int mode = FreeTypingCalibrationView.MODE;
                target.focusInput();
                return;
            default:
                CoreUtilKt.checkParameterNotNull(target, "this$0");
                int mode2 = FreeTypingCalibrationView.MODE;
                target.focusInput();
                return;
        }
    }
}
