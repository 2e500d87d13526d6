/*
 * Builds the suggestion engine of an imported language from files/langs/<code>.txt and publishes
 * it in UserDataStore.dictionaries under its code. An imported list may hold bare words or
 * "word count" lines split by tabs or spaces; each line becomes the word list's "word<TAB>count"
 * form, lowercased, with count 1 where none is given. Failures are logged and leave the language
 * unloaded.
 */
package app.settings;

import android.content.Context;

import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.CorrectorConfig;
import com.zendevik.keyboard.core.SuggestionEngine2;
import com.zendevik.keyboard.core.WordPredictionModel;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public final class LanguageLoadTask implements Runnable {
    public final String code;
    public final Context context;
    public final CorrectorConfig config;
    public final int kind;

    public LanguageLoadTask(String code, Context context, CorrectorConfig config, int kind) {
        this.code = code;
        this.context = context;
        this.config = config;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            File file = new File(UserDataStore.getLanguagesDir(context), code + ".txt");
            StringBuilder list = new StringBuilder();
            for (String line : CoreUtilKt.readFileLines(file)) {
                String[] parts = line.trim().split("[\\t ]+");
                if (parts[0].isEmpty()) continue;
                int count = 1;
                if (parts.length > 1) {
                    try {
                        count = Integer.parseInt(parts[1]);
                    } catch (NumberFormatException e) {
                    }
                }
                list.append(parts[0].toLowerCase(Locale.ROOT)).append('\t').append(count).append('\n');
            }
            WordPredictionModel model = new WordPredictionModel(
                    new ByteArrayInputStream(list.toString().getBytes(StandardCharsets.UTF_8)), null, UserDataStore.personalStore);
            SuggestionEngine2 engine = new SuggestionEngine2(model);
            engine.config = config;
            UserDataStore.dictionaries.put(code, engine);
        } catch (Throwable t) {
            CoreUtilKt.logCrash("language " + code, t);
        }
    }
}
