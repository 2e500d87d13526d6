/*
 * The calibration hub's column and the plain widgets it holds: a text view with a size, colour
 * and weight, and a full-colour button with white text whose click runs through ClickAction.
 */
package app.settings;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

public final class WidgetFactory extends LinearLayout {
    public static int initState;

    public WidgetFactory(Context context) {
        super(context);
    }

    public static TextView createTextView(Context context, String text, float sizeSp, int color, boolean bold) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(sizeSp);
        textView.setTextColor(color);
        if (bold) textView.setTypeface(Typeface.DEFAULT_BOLD);
        return textView;
    }

    public static Button createButton(Context context, String label, int color, Function0 onClick) {
        Button button = new Button(context);
        button.setText(label);
        button.setAllCaps(false);
        button.setTextColor(-1);
        button.setBackgroundColor(color);
        button.setOnClickListener(new ClickAction(onClick, 1));
        return button;
    }
}
