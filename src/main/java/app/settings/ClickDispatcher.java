/*
 * One click listener class shared by several screens. The kind chosen at construction selects the
 * static handler that gets the stored target and argument, each cast to the type that handler
 * expects. Kinds 0 to 4 forward directly with the clicked view. Any other kind reads an EditText
 * and queues a BackgroundTask for a SettingsActivity.
 */
package app.settings;

import android.view.View;
import android.widget.EditText;

import com.zendevik.keyboard.LearnedDataActivity;
import com.zendevik.keyboard.SettingsActivity;
import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.Theme;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class ClickDispatcher implements View.OnClickListener {

    public final Object target;
    public final Object argument;
    /**
     * Decides the branch in onClick and so the runtime types target and argument must have; a
     * mismatch surfaces only as a ClassCastException when the view is clicked.
     */
    public final int kind;

    public ClickDispatcher(Object target, Object argument, int kind) {
        super();
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object argument = this.argument;
        Object target = this.target;
        switch (kind) {
            case 0:
                LearnedDataActivity.runActionAndReload((LearnedDataActivity) target, (Function0) argument, view);
                return;
            case 1:
                SettingsActivity.themeThumbClick((Function1) target, (Theme) argument, view);
                return;
            case 2:
                SettingsActivity.gridPageClick((SettingsActivity) target, (PageInfo) argument, view);
                return;
            case 3:
                SettingsActivity.onSearchRowClick((SettingsActivity) target, (PageInfo) argument, view);
                return;
            case 4:
                SettingsActivity.selectSetting((Function1) target, (SettingsActivity) argument, view);
                return;
            default:
                EditText text = (EditText) target;
                SettingsActivity activity = (SettingsActivity) argument;
                CoreUtilKt.checkParameterNotNull(text, "$et");
                CoreUtilKt.checkParameterNotNull(activity, "this$0");
                // Only a non-blank query starts background work
                String query = StringsKt.trim(text.getText().toString()).toString();
                if (query.length() > 0) {
                    // The task goes to UserDataStore's shared executor instead of running here, so
                    // the click handler returns without waiting for it.
                    UserDataStore.executor.execute(new BackgroundTask(activity, query, text, 3));
                }
        }
    }
}
