/*
 * Runnable whose mode picks what target holds and what flag means. Mode 0 takes an Activity and
 * sets up edge-to-edge padding, system bar appearance and the window background. Mode 1 takes a
 * SettingsActivity and reports a purchase sync result. Any other mode passes a String target and
 * the flag to ZendevikIME.syncPurchases.
 */
package app.settings;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowInsetsController;
import android.widget.Toast;

import com.zendevik.keyboard.SettingsActivity;
import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.ime.ZendevikIME;

public final class DelayedUiTask implements Runnable {
    public final int mode;
    public final Object target;
    public final boolean flag;


    public DelayedUiTask(Object target, boolean flag, int mode) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;

    }


    @Override
    public final void run() {
        int currentMode = this.mode;
        boolean enabled = this.flag;
        Object obj = this.target;
        switch (currentMode) {
            case 0:
                Activity activity = (Activity) obj;
                CoreUtilKt.checkParameterNotNull(activity, "$a");
                try {
                    View content = activity.findViewById(android.R.id.content);
                    if (content != null) {
                        // Insets are reapplied at once, so the padding is set without waiting for
                        // the next layout pass.
                        content.setOnApplyWindowInsetsListener(new InsetsPaddingListener());
                        content.requestApplyInsets();
                        if (Build.VERSION.SDK_INT >= 30) {
                            WindowInsetsController insetsController = activity.getWindow().getInsetsController();
                            if (insetsController != null) {
                                // The flag picks the appearance value passed in: 0 when it is set,
                                // 24 when it is not.
                                insetsController.setSystemBarsAppearance(enabled ? 0 : 24, 24);
                            }
                        }
                        activity.getWindow().getDecorView().setBackgroundColor(ThemeUtils.getPalette(activity).bg);
                    }
                } catch (Throwable unused) {
                }
                break;
            case 1:
                final SettingsActivity settingsActivity = (SettingsActivity) obj;
                CoreUtilKt.checkParameterNotNull(settingsActivity, "this$0");
                // The flag picks between the success message and the not-installed message;
                // duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(settingsActivity, enabled ? "Purchases synced from Example Companion." : "Example Companion isn't installed (or isn't the official one).", 1).show();
                settingsActivity.rebuildKeep();
                break;
            default:
                ZendevikIME.syncPurchases((String) obj, enabled);
                break;
        }
    }
}
