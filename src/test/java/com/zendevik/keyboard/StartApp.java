package com.zendevik.keyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.InputMethodService;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.keyboard.view.KeyboardView;
import app.keyboard.view.SuggestionItem;
import app.settings.UserDataStore;

import com.zendevik.keyboard.ime.ZendevikIME;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The start (see README): Robolectric plays the host. It turns the keyboard on and makes it the
 * default, as the system's keyboard list and picker would, launches SetupActivity, starts what it
 * starts, then binds ZendevikIME to an editor field and types -Dtext through the keyboard's keys.
 * Not a test: surefire's normal run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private KeyboardView kv;

    @Test public void start() throws Exception {
        String text = System.getProperty("text", "i saw teh dog. helo there");
        File out = new File("target/start");
        out.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        String ime = ZendevikIME.class.getName();

        // The system's keyboard list and picker: enabled, then chosen as the default.
        shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(
                Collections.singletonList(new InputMethodInfo(app.getPackageName(), ime, "Typewell", null)));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, app.getPackageName() + "/" + ime);

        // The launcher starts SetupActivity; the host starts the activity it asks for.
        Activity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        Intent next = shadowOf(setup).getNextStartedActivity();
        Activity settings = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        settle();
        System.out.println("Started: " + setup.getLocalClassName() + " -> " + settings.getLocalClassName());
        png(settings.getWindow().getDecorView(), new File(out, "settings.png"));

        // An editor field gets focus: the system binds the input method and shows its view over it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(host);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText field = new EditText(host);
        root.addView(field);
        ZendevikIME service = Robolectric.buildService(ZendevikIME.class).create().get();
        kv = (KeyboardView) service.onCreateInputView();
        root.addView(kv);
        host.setContentView(root);
        field.requestFocus();
        EditorInfo ei = new EditorInfo();
        InputConnection ic = field.onCreateInputConnection(ei);
        ei.packageName = host.getPackageName();
        ReflectionHelpers.callInstanceMethod(InputMethodService.class, service, "doStartInput",
                ClassParameter.from(InputConnection.class, ic), ClassParameter.from(EditorInfo.class, ei),
                ClassParameter.from(boolean.class, false));
        service.onStartInputView(ei, false);
        settle();
        int w = settings.getWindow().getDecorView().getWidth();
        kv.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        kv.layout(0, 0, w, kv.getMeasuredHeight());

        for (char c : text.toCharArray()) type(c);
        settle();
        System.out.println("Typed: " + text);
        System.out.println("Field: " + field.getText());
        System.out.println("Suggestions: " + kv.getSuggestions());
        png(kv, new File(out, "keyboard.png"));
    }

    /** Taps the key that types c, turning to the page (and shift) that shows it. */
    private void type(char c) {
        String code = String.valueOf(Character.toLowerCase(c));
        for (int page : new int[]{kv.getPage(), 0, 1, 2}) {
            for (int i = 0; i < 3 && kv.getPage() != page; i++) tap(page == 0 ? "#abc" : page == 1 || kv.getPage() == 0 ? "#sym" : "#sym2");
            SuggestionItem k = key(code);
            if (k == null) continue;
            if (page == 0 && Character.isLetter(c)) {
                for (int i = 0; i < 3 && (kv.getShift() > 0) != Character.isUpperCase(c); i++) tap("#shift");
            }
            tap(code);
            return;
        }
        throw new IllegalArgumentException("no key types '" + c + "'");
    }

    private SuggestionItem key(String code) {
        for (Object row : kv.keyRows) {
            for (Object o : (List) row) {
                if (code.equals(((SuggestionItem) o).code)) return (SuggestionItem) o;
            }
        }
        return null;
    }

    /** A finger down and up at the key's centre. */
    private void tap(String code) {
        SuggestionItem k = key(code);
        float x = k.bounds.centerX(), y = k.bounds.centerY();
        long t = SystemClock.uptimeMillis();
        kv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        kv.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the executor finish what is queued and the main looper run what came back. */
    private static void settle() throws Exception {
        for (int i = 0; i < 4; i++) {
            FutureTask<Object> marker = new FutureTask<>(() -> null);
            UserDataStore.executor.execute(marker);
            marker.get(60, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void png(View v, File file) throws Exception {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream os = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Wrote " + file.getAbsolutePath());
    }
}
