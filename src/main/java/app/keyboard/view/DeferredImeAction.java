/*
 * Packs a deferred call into a Runnable. The constructor used sets kind, and run casts target back
 * to that constructor's type before calling the matching static ZendevikIME method with label and
 * flag.
 */
package app.keyboard.view;

import com.zendevik.keyboard.core.SuggestionEngine2;
import com.zendevik.keyboard.ime.ZendevikIME;

public final class DeferredImeAction implements Runnable {
    public final int kind;
    public final Object target;
    public final String label;
    public final boolean flag;

    public DeferredImeAction(final SuggestionEngine2 target, final String word, final boolean split) {
        kind = 0;
        this.target = target;
        this.label = word;
        this.flag = split;
    }

    /**
     * The parameters come in a different order from the first constructor, but both constructors
     * store the string in label and the boolean in flag.
     */
    public DeferredImeAction(final ZendevikIME target, final boolean preserve, final String text) {
        kind = 1;
        this.target = target;
        this.flag = preserve;
        this.label = text;
    }

    @Override public void run() {
        final String word = label;
        final boolean split = flag;
        switch (kind) {
            case 0:
                ZendevikIME.applyText((SuggestionEngine2) target, word, split);
                break;
            default:
                // applyDeferredText takes the boolean before the string, the reverse of applyText.
                ZendevikIME.applyDeferredText((ZendevikIME) target, split, word);
                break;
        }
    }
}
