/*
 * Performs one of two jobs picked by taskId. Id 0 loads the language model, or submits follow-up
 * work when a model already exists, and always clears AiModelLoader.loadPending at the end. Any
 * other id restores the settings screen: it scrolls back to a saved offset and refocuses the menu
 * search field with its cursor. For id 0, the two int fields are reused as a load argument and a
 * generation value.
 */
package app.settings;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import com.zendevik.keyboard.SettingsActivity;
import com.zendevik.keyboard.core.LanguageModel;

import app.keyboard.view.ImeKindTask;

public final class DelayedMenuTask implements Runnable {
    public final Context context;
    /**
     * For id 0, this is passed as the second argument to loadModel rather than used as a scroll
     * offset.
     */
    public final int scrollY;
    /**
     * For id 0, this is the generation captured at construction. It is passed to ImeKindTask and
     * compared with loadGeneration, not used as a cursor.
     */
    public final int searchCursorPos;
    public final int taskId;

    public DelayedMenuTask(Context context, int i, int searchCursorPos, int i2) {
        this.taskId = i2;
        this.context = context;
        this.scrollY = i;
        this.searchCursorPos = searchCursorPos;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.taskId) {
            case 0:
                // Loads the language model unless one is already present.
                try {
                    LanguageModel onnxLanguageModel = AiModelLoader.model;
                    if (onnxLanguageModel != null) {
                        UserDataStore.parser.post(new ImeKindTask(onnxLanguageModel, this.searchCursorPos, 3));
                    } else {
                        long wall = android.os.SystemClock.uptimeMillis();
                        AiModelLoader.loadModel(this.context, this.scrollY);
                        BatteryUsageTracker.addAi(0, wall, 0);
                        // After loadModel returns, a loadGeneration that no longer equals the
                        // captured value queues StaticActionRunnable(0) on the parser.
                        if (AiModelLoader.loadGeneration != this.searchCursorPos) {
                            UserDataStore.parser.post(new StaticActionRunnable(0));
                        }
                    }
                } catch (Throwable th) {
                }
                // Cleared outside the try, so the flag resets even when loading throws.
                AiModelLoader.loadPending = false;
                return;
            default:
                // This branch requires context to be a SettingsActivity; any other Context makes
                // the cast throw.
                SettingsActivity settingsActivity = (SettingsActivity) this.context;
                ScrollView scrollView = settingsActivity.scroll;
                scrollView.scrollTo(0, this.scrollY);
                View view = settingsActivity.root;
                EditText editText = (EditText) view.findViewWithTag("menuSearch");
                if (editText != null) {
                    editText.requestFocus();
                }
                if (editText != null) {
                    try {
                        Editable text = editText.getText();
                        int length = text != null ? text.length() : 0;
                        // The saved cursor is clamped to the current text length; for example, 12
                        // with "abc" becomes 3. Any remaining failure is ignored.
                        editText.setSelection(this.searchCursorPos <= length ? this.searchCursorPos : length);
                    } catch (Exception e) {
                    }
                }
                return;
        }
    }
}
