/*
 * Click listener for dialog buttons that closes the dialog and then runs an action with the dialog
 * and the button's which value. Kind 0 takes the action from the owning DialogBuilder's
 * fallbackAction; any other kind treats the owner itself as the action. A null action only closes
 * the dialog.
 */
package app.settings;

import android.app.Dialog;
import android.view.View;

import com.zendevik.keyboard.core.CoreUtilKt;

import kotlin.jvm.functions.Function2;

public final class DialogButtonListener implements View.OnClickListener {
    public final int kind;
    public final Dialog dialog;
    public final Object owner;
    public final int which;

    public DialogButtonListener(Dialog dialog, Object owner, int which, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.owner = owner;
        this.which = which;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        int which = this.which;
        Dialog d = this.dialog;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                DialogBuilder builder = (DialogBuilder) owner;
                CoreUtilKt.checkParameterNotNull(d, "$d");
                CoreUtilKt.checkParameterNotNull(builder, "this$0");
                // The dialog is dismissed before the action runs, so an action that opens another
                // dialog does not stack it over this one.
                d.dismiss();
                Function2 action = builder.fallbackAction;
                if (action != null) {
                    // which is boxed to an Integer, which matches the Number cast in
                    // DialogResultAction.invoke.
                    action.invoke(d, which);
                }
                break;
            default:
                Function2 action2 = (Function2) owner;
                CoreUtilKt.checkParameterNotNull(d, "$d");
                d.dismiss();
                if (action2 != null) {
                    action2.invoke(d, which);
                }
                break;
        }
    }
}
