/*
 * Host side of the keyboard view: it receives typed text, backspace, suggestion picks, dictionary
 * edits, gestures, toolbar and clipboard events, and special codes. PostedAction calls feedback()
 * and, through the view, reacts to a long-pressed space.
 */
package app.keyboard.view;

import com.zendevik.keyboard.core.Clip;

import java.util.List;

/** Callbacks from the keyboard view to its host. */
public interface KeyboardCallback {
    void feedback();

    void onText(String n);

    void onBackspace();

    void onSuggestion(int k);

    void onLayoutSaved(String name);

    void onPhraseTap();

    void onFixTap();

    void onManualFix(int k);

    void onAlwaysCorrect(String fromSpelling, String toWord);

    void onRemoveWord(String word);

    void onAddWord(String word);

    void onBlockWord(String word);

    void onToolbarChanged(boolean expanded);

    void onGesture(List groups);

    void onRecheck();

    void onSettings();

    void onClipboardOpen();

    void onSpecial(String k);

    void onClip(String text, Clip clip);
}
