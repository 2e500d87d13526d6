/*
 * Dialog callback that starts a personal-dictionary reset on UserDataStore's executor, so clearing
 * and saving happen off the UI thread. invoke receives the dialog and the pressed button index and
 * passes both to onDialogButton, which ignores the index and picks the reset mode from the index
 * field.
 */
package app.settings;

import android.content.DialogInterface;

import com.zendevik.keyboard.SettingsActivity;
import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.PersonalDictionary;

import app.common.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class DialogResultAction extends Lambda implements Function2 {
    public final int index;
    public final PersonalDictionary personalStore;
    public final SettingsActivity activity;

    public DialogResultAction(PersonalDictionary personalStore, SettingsActivity activity, int index) {
        super(2);
        this.index = index;
        this.personalStore = personalStore;
        this.activity = activity;
    }


    public final void onDialogButton(DialogInterface dialog, int which) {
        final int i = 0;
        int mode = this.index;
        final SettingsActivity settingsActivity = this.activity;
        final PersonalDictionary personalDictionary = this.personalStore;
        switch (mode) {
            case 0:
                CoreUtilKt.checkParameterNotNull(dialog, "<anonymous parameter 0>");
                // index 0 runs PersonalResetTask in mode 0, which clears the history and the
                // prefixed count keys.
                UserDataStore.executor.execute(new PersonalResetTask(personalDictionary, settingsActivity, i));
                break;
            default:
                CoreUtilKt.checkParameterNotNull(dialog, "<anonymous parameter 0>");
                // Any other index runs mode 1, which removes the keys that
                // RuleFunction.matchedText matches.
                UserDataStore.executor.execute(new PersonalResetTask(personalDictionary, settingsActivity, 1));
                break;
        }
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        switch (this.index) {
            case 0:
                // The second argument must be a Number, such as the boxed Integer that
                // DialogButtonListener passes; both branches do the same thing.
                onDialogButton((DialogInterface) obj, ((Number) obj2).intValue());
                break;
            default:
                onDialogButton((DialogInterface) obj, ((Number) obj2).intValue());
                break;
        }
        return unit;
    }
}
