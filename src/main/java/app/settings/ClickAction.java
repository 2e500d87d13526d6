/*
 * Routes a view click to one of five actions chosen by kind: kinds 0 and 1 null-check click and
 * call its invoke(), and kinds 2 to 4 hand click and the clicked view to static handlers on
 * SettingsActivity.
 */
package app.settings;

import android.view.View;

import com.zendevik.keyboard.SettingsActivity;
import com.zendevik.keyboard.core.CoreUtilKt;

import kotlin.jvm.functions.Function0;

public final class ClickAction implements View.OnClickListener {
    /**
     * Set once in the constructor; any value other than 0 to 3 ends up in themeRowClick.
     */
    public final int kind;
    public final Function0 click;

    public ClickAction(Function0 click, int i) {
        this.kind = i;
        this.click = click;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CoreUtilKt.checkParameterNotNull(this.click, "$click");
                this.click.invoke();
                return;
            case 1: {
                // Touches WidgetFactory so its static state is initialized.
                int initState = WidgetFactory.initState;
                CoreUtilKt.checkParameterNotNull(this.click, "$click");
                this.click.invoke();
                return;
            }
            case 2:
                SettingsActivity.onButtonClick(this.click, view);
                return;
            case 3:
                SettingsActivity.onThemeRowClick(this.click, view);
                return;
            default:
                SettingsActivity.themeRowClick(this.click, view);
                return;
        }
    }
}
