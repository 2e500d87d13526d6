/*
 * Receives a picked colour, optionally swaps in a stored alpha, and saves the result in the
 * IntRef. It then repaints the swatch through SettingsActivity.colorRow$paintSw and passes the
 * same colour to onPick. The slot is updated before the repaint and the callback, so both see the
 * new value.
 */
package app.settings;

import android.view.View;

import com.zendevik.keyboard.SettingsActivity;

import app.common.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class ColorSwatchListener extends Lambda implements Function1 {

    public final int alpha;
    public final boolean forceAlpha;
    public final Ref.IntRef holder;
    public final Function1 onPick;
    public final SettingsActivity activity;
    public final android.view.View swatch;

    public ColorSwatchListener(Ref.IntRef chipSlot, boolean forceAlpha, int alpha, Function1 onPick, android.view.View swatch, SettingsActivity activity) {
        super(1);
        this.holder = chipSlot;
        this.forceAlpha = forceAlpha;
        this.alpha = alpha;
        this.onPick = onPick;
        this.swatch = swatch;
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = ((Number) obj).intValue();
        // keep the previous alpha, falling back to 85 when it was fully transparent
        if (this.forceAlpha) {
            int i2 = this.alpha >>> 24;
            if (i2 == 0) {
                i2 = 85;
            }
            // Example: a stored alpha byte of 0 becomes 85, so picking 0xFF123456 yields
            // 0x55123456; only the low 24 RGB bits of the pick survive.
            i = ((i2 & 255) << 24) | (i & 16777215);
        }
        Ref.IntRef chipSlot = this.holder;
        chipSlot.element = Integer.valueOf(i);
        SettingsActivity.colorRow$paintSw(this.swatch, chipSlot, this.activity);
        Function1 callback = this.onPick;
        Integer boxInt = Integer.valueOf(i);
        callback.invoke(boxInt);
        return Unit.INSTANCE;
    }
}
