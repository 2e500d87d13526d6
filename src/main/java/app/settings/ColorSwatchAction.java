/*
 * One Function1 class with two uses chosen by kind, so the three Object fields change meaning with
 * it. For kind 0 it is a color picker callback: it gets an Int color, gives the swatch view a
 * rounded background in that color, forwards the color to the stored callback and marks the
 * settings as changed. For any other kind it is a word filter, and the three fields are strings
 * passed to WordRules.
 */
package app.settings;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.zendevik.keyboard.SettingsActivity;
import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.WordRules;

import app.common.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ColorSwatchAction extends Lambda implements Function1 {
    public final int kind;
    public final Object view;
    public final Object callback;
    public final Object payload;


    public ColorSwatchAction(Object view, Object callback, Object payload, int kind) {
        super(1);
        this.kind = kind;
        this.view = view;
        this.callback = callback;
        this.payload = payload;

    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                int color = ((Number) obj).intValue();
                final View view = (View) this.view;
                final Function1 function1 = (Function1) this.callback;
                final GradientDrawable gradientDrawable = new GradientDrawable();
                final SettingsActivity activity = (SettingsActivity) this.payload;
                gradientDrawable.setColor(color);
                // The corner radius is 7 dp and the stroke is 1 dp converted to pixels by the
                // activity, so the swatch looks the same across screen densities.
                gradientDrawable.setCornerRadius(activity.getDp() * 7);
                gradientDrawable.setStroke(activity.px(1), 1426063360);
                view.setBackground(gradientDrawable);
                // The callback receives the color before changed() is called, so the new value is
                // already stored when the activity reacts.
                function1.invoke(Integer.valueOf(color));
                activity.changed();
                break;
            default:
                final String str = (String) obj;
                CoreUtilKt.checkParameterNotNull(str, "c");
                // True only for words that are neither stop words, excluded nor blocked.
                return Boolean.valueOf(!WordRules.stopWords.contains(str) && !WordRules.isExcluded((String) this.view, str, (String) this.callback) && !WordRules.isBlocked((String) this.payload, str));
        }
        return Unit.INSTANCE;
    }
}
