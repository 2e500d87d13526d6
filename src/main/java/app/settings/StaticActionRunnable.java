/*
 * Runs one fixed static action, chosen by the code given at construction. Action 0 clears the
 * model held in AiModelLoader's static fields itself. Every other code forwards to a single static
 * method on SettingsActivity or ZendevikIME.
 */
package app.settings;

import com.zendevik.keyboard.SettingsActivity;
import com.zendevik.keyboard.core.LanguageModel;
import com.zendevik.keyboard.ime.ZendevikIME;

public final class StaticActionRunnable implements Runnable {
    public final int action;

    public StaticActionRunnable(int i) {
        this.action = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            // The steps run in order: bump loadGeneration, close and clear the model, reset mode
            // and key, then call System.gc() only if a model was present. z is read before model
            // is set to null, because afterwards it would always be false.
            case 0:
                int i = AiModelLoader.loadGeneration;
                AiModelLoader.loadGeneration = i + 1;
                boolean z = AiModelLoader.model != null;
                LanguageModel onnxLanguageModel = AiModelLoader.model;
                if (onnxLanguageModel != null) {
                    // Any Throwable from close() is ignored so that the fields below are still
                    // reset.
                    try {
                        onnxLanguageModel.close();
                    } catch (Throwable unused) {
                    }
                }
                AiModelLoader.model = null;
                AiModelLoader.modelMode = 0;
                AiModelLoader.modelKey = "";
                if (z) {
                    System.currentTimeMillis();
                    try {
                        System.gc();
                    } catch (Throwable unused2) {
                    }
                }
                return;
            case 1:
                SettingsActivity.saveNow2();
                return;
            case 2:
                SettingsActivity.closeTest2();
                return;
            case 3:
                ZendevikIME.activateAi();
                return;
            case 4:
                ZendevikIME.releaseMemory();
                return;
            case 5:
                ZendevikIME.beginInputView();
                return;
            case 6:
                ZendevikIME.runPostedTask();
                return;
            case 7:
                ZendevikIME.unloadAi();
                return;
            // Action 8 and any code not listed, including negative codes, run runTrimMemoryTask().
            default:
                ZendevikIME.runTrimMemoryTask();
                return;
        }
    }
}
