/*
 * Applies or resets the long-press key map typed into an EditText on the settings screen. Kind 0
 * parses the field, stores the derived string in activity.s.longPress and writes it back into the
 * field. Any other kind clears the stored map and fills the field with a fixed default list. Both
 * then call activity.changed() and, when it is set, the activity's lpRefresh callback.
 */
package app.settings;

import android.widget.EditText;

import app.common.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import com.zendevik.keyboard.SettingsActivity;
import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.KbSettings;
import com.zendevik.keyboard.core.KeyMapping;

import java.util.List;

public final class KeyMapTextUpdater extends Lambda implements Function0 {
    public KeyMapTextUpdater(SettingsActivity activity, EditText inputView, int kind) {
        super(0);
        this.kind = kind;

        this.activity = activity;
        this.inputView = inputView;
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
                KbSettings settings = activity.s;
                if (settings == null) {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
                // parseOverrides reads the field's text, and formatOverrides turns the parsed
                // result into the string that is stored. What the user typed is therefore replaced
                // by that derived form.
                settings.longPress = KeyMapping.formatOverrides(KeyMapping.parseOverrides(inputView.getText().toString()));
                KbSettings settings2 = activity.s;
                if (settings2 == null) {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
                // The field is rewritten from the stored value, so it shows exactly what was
                // saved.
                inputView.setText(settings2.longPress);
                activity.changed();
                // lpRefresh may be null, in which case only changed() runs.
                Function0 refresh = activity.lpRefresh;
                if (refresh != null) {
                    refresh.invoke();
                }
                break;
            default:
                // Comma-separated letter=value pairs, placed in the field as the default map.
                String defaults = "q=1,w=2,e=3,r=4,t=5,y=6,u=7,i=8,o=9,p=0,a=@,s=#,d=$,f=%,g=&,h=-,j=+,k=(,l=),z=*,x=\",c=',v=:,b=;,n=!,m=?";
                KbSettings settings3 = activity.s;
                if (settings3 == null) {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
                // The stored map becomes empty while the field shows the full default list, so the
                // two differ until kind 0 parses the field again.
                settings3.longPress = "";
                inputView.setText(defaults);
                activity.changed();
                Function0 refresh2 = activity.lpRefresh;
                if (refresh2 != null) {
                    refresh2.invoke();
                }
                break;
        }
    }
    public final int kind;
    public final SettingsActivity activity;
    public final EditText inputView;
}
