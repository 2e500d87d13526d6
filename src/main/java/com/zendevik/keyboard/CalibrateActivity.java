/*
 * Lets the user calibrate touch aim. With the mode extra set to free, it shows a free-typing
 * calibration view; otherwise it shows a hub screen with a title, help text, a start button and a
 * cancel button. Both paths hand control to CalibrateCallback instances built with this activity.
 * finishWith ends the flow: it stores a clamped aim offset in the shared TouchModel, turns on the
 * useCalibration preference, persists the model, logs, shows a toast and closes the activity.
 */
package com.zendevik.keyboard;

import kotlin.text.StringsKt;
import app.settings.CalibrateCallback;
import app.settings.CrashReporter;
import app.settings.FinishActivityTask;
import app.settings.FreeTypingCalibrationView;
import app.settings.PlanCallback;
import app.settings.ProcessDiagnostics;
import app.settings.ThemeUtils;
import app.settings.UserDataStore;
import app.settings.WidgetFactory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.Report;
import com.zendevik.keyboard.core.TouchModel;

public class CalibrateActivity extends Activity {

    /**
     * Receives the calibration result and clamps the stored offset to the range -0.3 to 0.3, so dx
     * 0.45 is saved as 0.3 while dy -0.1 stays -0.1.
     */
    public final void finishWith(Report report) {
        TouchModel touchModel = UserDataStore.INSTANCE.getTouchModel(this);
        float dx = report.dx;
        float dy = report.dy;
        // Both coordinates and the dirty flag change under the model's lock, so code holding the
        // same lock never sees a half-updated offset.
        synchronized (touchModel) {
            touchModel.aimX = CoreUtilKt.coerceInFloat(dx, -0.3f, 0.3f);
            touchModel.aimY = CoreUtilKt.coerceInFloat(dy, -0.3f, 0.3f);
            touchModel.dirty = true;
        }
        getSharedPreferences("kb", 0).edit().putBoolean("useCalibration", true).apply();
        // Runs after the fields are set and marked dirty, so the save has the new offset to write.
        UserDataStore.saveTouch(this);
        // The log records the raw report values from before clamping.
        ProcessDiagnostics.log(this, "calibrate saved dx=" + report.dx + " dy=" + report.dy + " n=" + report.n);
        Toast.makeText(this, "Calibrate saved. " + report.summary, 1).show();
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object obj;
        // Applied before super.onCreate so that the theme is in place before the window and views
        // are created.
        ThemeUtils.applyTheme(this);
        super.onCreate(bundle);
        CoreUtilKt.logDir = getApplicationContext().getFilesDir();
        // The crash handler is installed only once per process.
        if (!CoreUtilKt.personalLocked) {
            CoreUtilKt.personalLocked = true;
            // The new handler is given the previous default handler.
            CrashReporter crashReporter = new CrashReporter(Thread.getDefaultUncaughtExceptionHandler());
            Thread.setDefaultUncaughtExceptionHandler(crashReporter);
        }
        getWindow().setStatusBarColor(-16052192);
        getWindow().setNavigationBarColor(-16052192);
        Intent intent = getIntent();
        // A missing intent or mode extra falls back to hub, and any value other than free also
        // gets the hub screen.
        if (intent == null || (obj = intent.getStringExtra("mode")) == null) {
            obj = "hub";
        }
        String str = (String) obj;
        if (CoreUtilKt.safeEquals(str, "free")) {
            boolean ownKeyboardIsDefault = false;
            try {
                String string = Settings.Secure.getString(getContentResolver(), "default_input_method");
                // The setting holds a component name of the form package/class, so this package
                // name plus a slash as a prefix identifies this app's own keyboard; any exception
                // leaves the flag false.
                ownKeyboardIsDefault = string != null && StringsKt.startsWith(string, getPackageName() + '/', false);
            } catch (Throwable unused) {
            }
            // Show the keyboard right away when this app's keyboard is the default input method.
            if (ownKeyboardIsDefault) {
                getWindow().setSoftInputMode(21);
            }
        }
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(1);
        linearLayout.setBackgroundColor(-16052192);
        if (CoreUtilKt.safeEquals(str, "free")) {
            // Free mode skips the hub and fills the screen with the calibration view.
            linearLayout.addView(new FreeTypingCalibrationView(this, new CalibrateCallback(this, 0)), new LinearLayout.LayoutParams(-1, -1));
            setContentView(linearLayout);
        } else {
            WidgetFactory linearLayout2 = new WidgetFactory(this);
            linearLayout2.setOrientation(1);
            linearLayout2.setBackgroundColor(-16052192);
            // Sizes are given in dp and scaled by density, so at density 2.0 the 20 dp padding
            // becomes 40 px and the start button is 104 px tall.
            float f = linearLayout2.getResources().getDisplayMetrics().density;
            int i = (int) (20 * f);
            linearLayout2.setPadding(i, i, i, i);
            CalibrateCallback calibrateCallback = new CalibrateCallback(this, 1);
            TextView textView = WidgetFactory.createTextView(this, "Calibrate aim", 22.0f, -1, true);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.topMargin = (int) (12 * f);
            linearLayout2.addView(textView, layoutParams);
            TextView textView2 = WidgetFactory.createTextView(this, "Free typing: type a short paragraph the way you usually do, then confirm what you meant. One fixed offset is saved; it does not change while you type.", 13.0f, -6642756, false);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
            layoutParams2.topMargin = (int) (8 * f);
            layoutParams2.bottomMargin = (int) (16 * f);
            linearLayout2.addView(textView2, layoutParams2);
            // The start button's click goes through a PlanCallback wrapping calibrateCallback, and
            // Cancel goes through FinishActivityTask.
            Button button = WidgetFactory.createButton(this, "\u2605 Free typing \u2014 Start", -11907352, new PlanCallback(calibrateCallback, 0));
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, (int) (52 * f));
            layoutParams3.bottomMargin = (int) (10 * f);
            linearLayout2.addView(button, layoutParams3);
            linearLayout2.addView(WidgetFactory.createButton(this, "Cancel", -14012088, new FinishActivityTask(this, 1)), new LinearLayout.LayoutParams(-1, (int) (48 * f)));
            linearLayout.addView(linearLayout2, new LinearLayout.LayoutParams(-1, -1));
            setContentView(linearLayout);
        }
    }
}
