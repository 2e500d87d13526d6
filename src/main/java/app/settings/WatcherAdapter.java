/*
 * Text watcher that acts only after a change, with kind choosing what the edit drives. Kind 0 sets
 * suppressTextSync on a FreeTypingCalibrationView while its SelectionAwareEditText has focus, kind
 * 1 turns a menu search field into a new query and rebuilds the settings page, and kind 2 writes
 * an edited theme name into a ThemeSpec and marks the theme as changed. The before-change and
 * during-change callbacks do nothing.
 */
package app.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.zendevik.keyboard.SettingsActivity;
import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.ThemeSpec;

import kotlin.text.StringsKt;

import java.util.regex.Pattern;

public final class WatcherAdapter implements TextWatcher {
    public final int kind;
    /**
     * Cast per kind: SelectionAwareEditText for 0, SettingsActivity for 1, ThemeSpec otherwise.
     */
    public final Object source;
    /**
     * Cast per kind: FreeTypingCalibrationView for 0, the search EditText for 1, SettingsActivity
     * otherwise.
     */
    public final KeyEvent.Callback target;

    public WatcherAdapter(Object source, KeyEvent.Callback callback, int i) {
        this.kind = i;
        this.source = source;
        this.target = callback;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        String obj;
        switch (this.kind) {
            case 0:
                if (((SelectionAwareEditText) this.source).hasFocus()) {
                    ((FreeTypingCalibrationView) this.target).suppressTextSync = true;
                    return;
                }
                return;
            case 1:
                // A null Editable, or a null string from it, counts as empty text.
                if (editable == null || (obj = editable.toString()) == null) {
                    obj = "";
                }
                SettingsActivity activity = (SettingsActivity) this.source;
                // Text equal to the stored menuSearch does nothing, so a repeated callback with
                // the same query does not rebuild the page.
                if (!CoreUtilKt.safeEquals(obj, activity.menuSearch)) {
                    activity.menuSearch = obj;
                    View view = activity.scroll;
                    if (view != null) {
                        // The scroll offset and the cursor end are read before rebuildKeep
                        // replaces the views, then handed to a DelayedMenuTask posted on the
                        // scroll view to run after rebuildKeep returns; a missing scroll view ends
                        // in throwUninitialized.
                        int scrollY = view.getScrollY();
                        int selectionEnd = ((EditText) this.target).getSelectionEnd();
                        activity.rebuildKeep();
                        View view2 = activity.scroll;
                        if (view2 != null) {
                            view2.post(new DelayedMenuTask(activity, scrollY, selectionEnd, 1));
                            return;
                        } else {
                            CoreUtilKt.throwUninitialized("scroll");
                            throw null;
                        }
                    }
                    CoreUtilKt.throwUninitialized("scroll");
                    throw null;
                }
                return;
            default:
                String text = String.valueOf(editable);
                // Semicolons, equals signs and newlines become spaces, the result goes through
                // StringsKt.take with 40, and themeName and editThemeDirty change only when that value
                // differs from the current name.
                Pattern pattern = Pattern.compile("[;=\n]");
                CoreUtilKt.checkNotNullExpr(pattern, "compile(...)");
                String replaceAll = pattern.matcher(text).replaceAll(" ");
                CoreUtilKt.checkNotNullExpr(replaceAll, "replaceAll(...)");
                String shortened = StringsKt.take(replaceAll, 40);
                ThemeSpec themeSpec = (ThemeSpec) this.source;
                if (!CoreUtilKt.safeEquals(shortened, themeSpec.themeName)) {
                    themeSpec.themeName = shortened;
                    ((SettingsActivity) this.target).editThemeDirty = true;
                    return;
                }
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
