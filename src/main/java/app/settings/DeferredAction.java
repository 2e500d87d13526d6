/*
 * Holds a target, an int and a payload captured at construction and, when run, casts them for one
 * of five calls picked by kind. The first constructor fixes kind 1 for a picked Uri, and the
 * others take kind explicitly. The target and payload must have the types the chosen branch casts
 * to, or run throws ClassCastException.
 */
package app.settings;

import android.content.Context;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zendevik.keyboard.LearnedDataActivity;
import com.zendevik.keyboard.SettingsActivity;
import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.ime.ZendevikIME;

import java.util.ArrayList;

/** Runnable that dispatches one captured call, selected by {@code kind}. */
public final class DeferredAction implements Runnable {

    public final int kind;
    public final int arg;
    public final Object target;
    public final Object payload;

    public DeferredAction(final int arg, final SettingsActivity target, final Uri payload) {
        this.kind = 1;
        this.arg = arg;
        this.target = target;
        this.payload = payload;
    }

    public DeferredAction(final Context target, final int arg, final Object payload, final int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
        this.payload = payload;
    }

    public DeferredAction(final KeyEvent.Callback target, final Object payload, final int arg, final int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.arg = arg;
    }

    @Override
    public final void run() {
        int arg = this.arg;
        Object payload = this.payload;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                LearnedDataActivity.loadRows((LearnedDataActivity) target, arg, (String) payload);
                return;
            case 1:
                SettingsActivity.handlePickedUri(arg, (SettingsActivity) target, (Uri) payload);
                return;
            case 2: {
                // Size the progress bar to arg percent of the track width, at least 1px.
                final View a = (View) target;
                final View f = (FrameLayout) payload;
                CoreUtilKt.checkParameterNotNull(a, "$bar");
                CoreUtilKt.checkParameterNotNull(f, "$track");
                // Multiplying before dividing keeps integer precision: a 300px track at arg 37
                // gives 111px. A track not laid out yet has width 0, which gives 0, and that is
                // raised to 1.
                int i = f.getWidth() * arg / 100;
                if (i < 1) {
                    i = 1;
                }
                // -1 is MATCH_PARENT, so the bar fills the track's height.
                a.setLayoutParams(new FrameLayout.LayoutParams(i, -1));
                return;
            }
            case 3:
                ZendevikIME.runPendingAction((Context) target, arg, (ZendevikIME) payload);
                return;
            // Kind 4 and every other unlisted kind land here.
            default:
                ZendevikIME.applySuggestions((ZendevikIME) target, (ArrayList) payload, arg);
                return;
        }
    }

}
