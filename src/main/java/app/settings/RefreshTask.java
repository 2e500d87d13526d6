/*
 * Wraps one calibration action for a FreeTypingCalibrationView as a no-argument callback; invoke
 * always delegates to execute and returns Unit. Kind 0 applies the calibration at once on the
 * calling thread. Kinds 1 and above post a CalibrationRunnable (kind 2 or 3) to the view, so that
 * work runs later on the view's UI thread.
 */
package app.settings;

import app.common.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RefreshTask extends Lambda implements Function0 {
    public RefreshTask(FreeTypingCalibrationView view, int i) {
        super(0);
        this.kind = i;

        this.view = view;
    }

    @Override
    public final Object invoke() {
        Unit unit;
        int kind = this.kind;
        switch (kind) {
            case 0:
                execute();
                unit = Unit.INSTANCE;
                break;
            case 1:
                execute();
                unit = Unit.INSTANCE;
                break;
            default:
                execute();
                unit = Unit.INSTANCE;
                break;
        }
        return unit;
    }

    public final void execute() {
        int kind = this.kind;
        switch (kind) {
            case 0:
                FreeTypingCalibrationView view1 = this.view;
                // Runs synchronously, so the caller must already be on a thread allowed to touch
                // the view.
                view1.applyCalibration();
                break;
            case 1:
                FreeTypingCalibrationView view2 = this.view;
                Runnable r = new CalibrationRunnable(view2, 2);
                view2.post(r);
                break;
            // Any kind other than 0 and 1 behaves as this third case and posts CalibrationRunnable
            // kind 3.
            default:
                FreeTypingCalibrationView view3 = this.view;
                Runnable r2 = new CalibrationRunnable(view3, 3);
                view3.post(r2);
                break;
        }
    }

    public final int kind;
    public final FreeTypingCalibrationView view;
}
