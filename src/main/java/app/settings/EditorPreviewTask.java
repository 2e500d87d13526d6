/*
 * Wraps a deferred call to SettingsActivity.longPressEditor$render as a no-argument CancelCheck
 * callback, holding the activity, map, editor reference and text view captured at construction.
 */
package app.settings;

import android.widget.TextView;

import com.zendevik.keyboard.SettingsActivity;
import app.common.Unit;
import app.callback.CancelCheck;
import app.runtime.LambdaBase;
import app.runtime.ObjectRef;

import java.util.HashMap;

public final class EditorPreviewTask extends LambdaBase implements CancelCheck {

    public final SettingsActivity activity;
    public final HashMap map;
    public final ObjectRef editor;
    public final TextView view;

    public EditorPreviewTask(final SettingsActivity s, final HashMap map, final ObjectRef editor, final TextView view) {
        super(0);
        this.activity = s;
        this.map = map;
        this.editor = editor;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        // Each invoke re-renders with the same captured objects and returns Unit.instance, so it
        // can be called repeatedly.
        SettingsActivity.longPressEditor$render(this.activity, this.map, this.editor, this.view);
        return Unit.instance;
    }

}
