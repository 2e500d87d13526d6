/*
 * An EditText that, on every selection change, sets TypingState.enabled to true only while the
 * cursor is a single point at the very end of the text; e.g. with text abc, a cursor at 3 enables
 * it, and a cursor at 2 or a selection 0 to 3 disables it.
 */
package app.settings;

import android.content.Context;
import android.widget.EditText;

import com.zendevik.keyboard.core.TypingState;

public final class SelectionAwareEditText extends EditText {
    public SelectionAwareEditText(Context context) {
        super(context);
    }

    @Override // android.widget.TextView
    public final void onSelectionChanged(int i, int i2) {
        super.onSelectionChanged(i, i2);
        TypingState typingState = TypingState.instance;
        boolean z = false;
        if (i == i2) {
            CharSequence text = getText();
            // Null text counts as length 0, so an empty field with the cursor at 0 still enables
            // it.
            if (i == (text != null ? text.length() : 0)) {
                z = true;
            }
        }
        TypingState.enabled = z;
    }
}
