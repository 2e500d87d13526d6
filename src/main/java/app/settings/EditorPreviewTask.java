/*
 * Wraps a deferred call to SettingsActivity.longPressEditor$render as a no-argument Function0
 * callback, holding the activity, map, editor reference and text view captured at construction.
 */
package app.settings;

import android.widget.TextView;

import com.zendevik.keyboard.SettingsActivity;
import app.common.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import java.util.HashMap;

public final class EditorPreviewTask extends Lambda implements Function0 {

    public final SettingsActivity activity;
    public final HashMap map;
    public final Ref.ObjectRef editor;
    public final TextView view;

    public EditorPreviewTask(final SettingsActivity s, final HashMap map, final Ref.ObjectRef editor, final TextView view) {
        super(0);
        this.activity = s;
        this.map = map;
        this.editor = editor;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        // Each invoke re-renders with the same captured objects and returns Unit.INSTANCE, so it
        // can be called repeatedly.
        SettingsActivity.longPressEditor$render(this.activity, this.map, this.editor, this.view);
        return Unit.INSTANCE;
    }

}
