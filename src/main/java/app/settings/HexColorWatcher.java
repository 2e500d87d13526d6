/*
 * Each edit of the hex field is read back as a color: the text is trimmed and a leading "#" is
 * removed, then exactly six hex digits are parsed, made opaque, stored in the color holder, and
 * the color dialog is redrawn through colorDialog$show.
 */
package app.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.zendevik.keyboard.SettingsActivity;

import java.util.ArrayList;

import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

// Applies a typed six-digit hex code (with or without "#") as the chosen color.

public final class HexColorWatcher implements TextWatcher {
    public final Ref.BooleanRef state;
    public final Ref.IntRef colorHolder;
    public final View view;
    public final EditText input;
    public final ArrayList swatches;
    public final SettingsActivity activity;

    public HexColorWatcher(Ref.BooleanRef state, Ref.IntRef colorHolder, View view, EditText input, ArrayList swatches, SettingsActivity activity) {
        this.state = state;
        this.colorHolder = colorHolder;
        this.view = view;
        this.input = input;
        this.swatches = swatches;
        this.activity = activity;
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable s) {
        // While state.element is set, edits are ignored.
        if (state.element) {
            return;
        }
        String c = StringsKt.removePrefix(StringsKt.trim(String.valueOf(s)).toString(), "#");
        // Any other length, such as an eight-digit value with alpha, is ignored; text that is not
        // valid hex parses to null and is ignored too.
        if (c.length() == 6) {
            Number target = StringsKt.toLongOrNull(c, 16);
            if (target != null) {
                // ORing in the top byte forces full opacity: "#1a2b3c" becomes 0xff1a2b3c.
                int i = (int) (target.longValue() | 0xff000000L);
                colorHolder.element = i;
                SettingsActivity.colorDialog$show(state, view, input, colorHolder, swatches, activity, true);
            }
        }
    }
}
