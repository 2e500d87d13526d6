/*
 * On API 35 and above, pads the view by the combined system bar, IME and display cutout insets, so
 * its content stays clear of them. On older versions it does nothing. The insets are returned
 * unconsumed, so child views still receive them.
 */
package app.settings;

import android.graphics.Insets;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import com.zendevik.keyboard.core.CoreUtilKt;

public final class InsetsPaddingListener implements View.OnApplyWindowInsetsListener {
    @Override // android.view.View.OnApplyWindowInsetsListener
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets ins) {
        CoreUtilKt.checkParameterNotNull(v, "v");
        CoreUtilKt.checkParameterNotNull(ins, "ins");
        if (Build.VERSION.SDK_INT >= 35) {
            Insets insets = ins.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.ime() | WindowInsets.Type.displayCutout());
            CoreUtilKt.checkNotNullExpr(insets, "getInsets(...)");
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
        }
        return ins;
    }
}
