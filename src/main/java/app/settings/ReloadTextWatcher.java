/*
 * Reloads a LearnedDataActivity after each edit to the watched text. Only afterTextChanged acts,
 * so every change, including one made in code, causes exactly one reload without any delay or
 * batching.
 */
package app.settings;

import android.text.Editable;
import android.text.TextWatcher;

import com.zendevik.keyboard.LearnedDataActivity;

public final class ReloadTextWatcher implements TextWatcher {

    public final LearnedDataActivity activity;

    public ReloadTextWatcher(LearnedDataActivity learnedDataActivity) {
        this.activity = learnedDataActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        this.activity.reload();
    }

    @Override
    public final void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
    }

    @Override
    public final void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
    }
}
