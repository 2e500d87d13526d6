/*
 * Word test over a WordPredictionModel for the load task. Kind 1 is the checker that
 * PersonalDictionary.cleanup uses: true for a word the model knows (its word list or proper
 * nouns). Kind 0 is the filter for seeding the personal dictionary: true for a word the model
 * lacks, so only words it does not already know are added.
 */
package app.settings;

import com.zendevik.keyboard.core.WordPredictionModel;

import java.util.Locale;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ModelKeyFilter extends Lambda implements Function1 {
    public final WordPredictionModel model;
    public final int kind;

    public ModelKeyFilter(WordPredictionModel model, int kind) {
        super(1);
        this.model = model;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        String w = ((String) obj).toLowerCase(Locale.ROOT);
        boolean known = model.containsWord(w) || model.auxKeySet.contains(w);
        return Boolean.valueOf(kind == 1 ? known : !known);
    }
}
