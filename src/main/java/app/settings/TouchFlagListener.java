/*
 * While a FreeTypingCalibrationView is active, records a finger lift in two flags on that view. It
 * always returns false, so the view's own touch handling still receives every event.
 */
package app.settings;

import android.view.MotionEvent;
import android.view.View;

import com.zendevik.keyboard.core.CoreUtilKt;

public final class TouchFlagListener implements View.OnTouchListener {

    public final FreeTypingCalibrationView owner;

    public TouchFlagListener(FreeTypingCalibrationView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        FreeTypingCalibrationView owner = this.owner;
        CoreUtilKt.checkParameterNotNull(owner, "this$0");
        // ACTION_UP while active: flag the lift for the view
        if (owner.active && motionEvent.getAction() == 1) {
            owner.upPending = true;
            owner.fingerLifted = true;
        }
        return false;
    }
}
