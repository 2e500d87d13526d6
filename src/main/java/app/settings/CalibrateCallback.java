/*
 * One-argument callback of the calibration screen, chosen by kind. Kind 0 receives the free-typing
 * Report and hands it to finishWith. Any other kind receives the mode the hub asked for and opens
 * the calibration screen again in that mode, closing the hub.
 */
package app.settings;

import android.content.Intent;

import com.zendevik.keyboard.CalibrateActivity;
import com.zendevik.keyboard.core.Report;

import app.common.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CalibrateCallback extends Lambda implements Function1 {
    public final CalibrateActivity activity;
    public final int kind;

    public CalibrateCallback(CalibrateActivity activity, int kind) {
        super(1);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                this.activity.finishWith((Report) arg);
                break;
            default:
                this.activity.startActivity(new Intent(this.activity, CalibrateActivity.class).putExtra("mode", String.valueOf(arg)));
                this.activity.finish();
                break;
        }
        return Unit.INSTANCE;
    }
}
