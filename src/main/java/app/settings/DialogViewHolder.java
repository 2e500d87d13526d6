/*
 * Plain holder that pairs a dialog with a TextView label.
 */
package app.settings;

import android.app.Dialog;
import android.widget.TextView;

public final class DialogViewHolder {
    public final Dialog dialog;
    public final TextView label;

    public DialogViewHolder(Dialog dialog, TextView label) {
        this.dialog = dialog;
        this.label = label;
    }
}
