/*
 * Zero-argument actions that change one word in a PersonalDictionary, with kind picking the
 * change; invoke() runs perform() and returns Unit.INSTANCE. Kind 0 moves the word from words to blockedWords,
 * 1 takes it out of removedWords, 2 calls removeWord, 3 adds it to words, and any other kind drops
 * it from recent. Every branch except kind 2 sets dirty itself.
 */
package app.settings;

import app.common.Unit;

import com.zendevik.keyboard.core.PersonalDictionary;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class WordListAction extends Lambda implements Function0 {
    public final int kind;
    public final PersonalDictionary dict;
    public final String word;

    public WordListAction(PersonalDictionary personalDictionary, String str, int i) {
        super(0);
        this.kind = i;
        this.dict = personalDictionary;
        this.word = str;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                perform();
                return unit;
            case 1:
                perform();
                return unit;
            case 2:
                perform();
                return unit;
            case 3:
                perform();
                return unit;
            default:
                perform();
                return unit;
        }
    }

    public final void perform() {
        switch (this.kind) {
            case 0:
                // Removes before blocking, so the word cannot stay in both words and blockedWords
                // after this call.
                this.dict.words.remove(this.word);
                this.dict.blockedWords.add(this.word);
                this.dict.dirty = true;
                return;
            case 1:
                this.dict.removedWords.remove(this.word);
                this.dict.dirty = true;
                return;
            case 2:
                this.dict.removeWord(this.word);
                return;
            case 3:
                this.dict.words.add(this.word);
                this.dict.dirty = true;
                return;
            default:
                PersonalDictionary personalDictionary = this.dict;
                // Only this branch locks the dictionary, the same lock SettingsRunnable2 kind 17
                // takes while clearing recent with counts and history.
                synchronized (personalDictionary) {
                    personalDictionary.recent.remove(this.word);
                    personalDictionary.dirty = true;
                }
                return;
        }
    }
}
