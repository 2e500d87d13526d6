/*
 * Turns dialog button presses into actions on a SetupActivity. The method invoke receives two objects,
 * casts the first to DialogInterface, unboxes the second to an int, calls onDialogButton, and
 * returns Unit.INSTANCE. Every kind first clears the activity's dialog field. Kind 0 also
 * clears shown and opens the system input-method settings; the other kinds close the activity.
 */
package app.settings;

import android.content.DialogInterface;
import android.content.Intent;

import com.zendevik.keyboard.SetupActivity;
import com.zendevik.keyboard.core.CoreUtilKt;
import app.common.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class DialogButtonHandler extends Lambda implements Function2 {

    public final SetupActivity activity;
    public final int kind;

    public DialogButtonHandler(SetupActivity setupActivity, int kind) {
        super(2);
        this.kind = kind;
        this.activity = setupActivity;
    }

    public final void onDialogButton(DialogInterface dialogInterface, int i) {
        int kind = this.kind;
        SetupActivity activity = this.activity;
        switch (kind) {
            case 0:
                CoreUtilKt.checkParameterNotNull(dialogInterface, "<anonymous parameter 0>");
                // Both references are cleared before the settings screen is launched, so the
                // activity no longer holds the dismissed dialog even if the launch fails.
                activity.dialog = null;
                activity.shown = null;
                // startActivity can throw, for instance ActivityNotFoundException when nothing
                // handles the intent. The throwable is caught, so the press ends quietly with the
                // dialog already gone.
                try {
                    activity.startActivity(new Intent("android.settings.INPUT_METHOD_SETTINGS"));
                    return;
                } catch (Throwable th) {
                    return;
                }
            case 1:
                CoreUtilKt.checkParameterNotNull(dialogInterface, "<anonymous parameter 0>");
                activity.dialog = null;
                activity.finish();
                return;
            default:
                CoreUtilKt.checkParameterNotNull(dialogInterface, "<anonymous parameter 0>");
                activity.dialog = null;
                activity.finish();
                return;
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                onDialogButton((DialogInterface) p1, ((Number) p2).intValue());
                return unit;
            case 1:
                onDialogButton((DialogInterface) p1, ((Number) p2).intValue());
                return unit;
            default:
                onDialogButton((DialogInterface) p1, ((Number) p2).intValue());
                return unit;
        }
    }
}
