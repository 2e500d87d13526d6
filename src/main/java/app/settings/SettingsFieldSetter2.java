/*
 * Routes one value from a settings control into one field of activity.s, or into a stored
 * preference, with the kind fixed at construction deciding where it goes. invoke casts the
 * incoming Object to a Number or a Boolean according to kind and passes it to setIntValue or
 * setBoolValue, which switch on the same kind to pick the field. The two switches must agree,
 * because a kind sent to a setter that has no case for it lands in that setter's default branch.
 * Most kinds only store the value, but kind 5 also rebuilds the activity and kind 8 recreates it.
 */
package app.settings;

import android.view.View;

import com.zendevik.keyboard.SettingsActivity;
import com.zendevik.keyboard.core.CoreUtilKt;
import app.common.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SettingsFieldSetter2 extends Lambda implements Function1 {
    /**
     * Chooses both the type invoke expects and the field that is written; it is final, so one
     * instance always serves the same setting.
     */
    public final int kind;
    public final SettingsActivity activity;

    public SettingsFieldSetter2(SettingsActivity settingsActivity, int i) {
        super(1);
        this.kind = i;
        this.activity = settingsActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                setIntValue(((Number) obj).intValue());
                return unit;
            case 1:
                setBoolValue(((Boolean) obj).booleanValue());
                return unit;
            case 2:
                setBoolValue(((Boolean) obj).booleanValue());
                return unit;
            case 3:
                setIntValue(((Number) obj).intValue());
                return unit;
            case 4:
                setIntValue(((Number) obj).intValue());
                return unit;
            case 5:
                setIntValue(((Number) obj).intValue());
                return unit;
            case 6:
                setIntValue(((Number) obj).intValue());
                return unit;
            case 7:
                setBoolValue(((Boolean) obj).booleanValue());
                return unit;
            case 8:
                setIntValue(((Number) obj).intValue());
                return unit;
            case 9:
                setBoolValue(((Boolean) obj).booleanValue());
                return unit;
            case 10:
                setIntValue(((Number) obj).intValue());
                return unit;
            case 11:
                setBoolValue(((Boolean) obj).booleanValue());
                return unit;
            case 12:
                setBoolValue(((Boolean) obj).booleanValue());
                return unit;
            case 13:
                setBoolValue(((Boolean) obj).booleanValue());
                return unit;
            case 14:
                setBoolValue(((Boolean) obj).booleanValue());
                return unit;
            case 15:
                setBoolValue(((Boolean) obj).booleanValue());
                return unit;
            case 16:
                setBoolValue(((Boolean) obj).booleanValue());
                return unit;
            case 17:
                setIntValue(((Number) obj).intValue());
                return unit;
            case 18:
                setIntValue(((Number) obj).intValue());
                return unit;
            case 19:
                setBoolValue(((Boolean) obj).booleanValue());
                return unit;
            case 20:
                setBoolValue(((Boolean) obj).booleanValue());
                return unit;
            case 21:
                setBoolValue(((Boolean) obj).booleanValue());
                return unit;
            case 22:
                setBoolValue(((Boolean) obj).booleanValue());
                return unit;
            case 23:
                setBoolValue(((Boolean) obj).booleanValue());
                return unit;
            case 24:
                setBoolValue(((Boolean) obj).booleanValue());
                return unit;
            case 25:
                setIntValue(((Number) obj).intValue());
                return unit;
            case 26:
                setBoolValue(((Boolean) obj).booleanValue());
                return unit;
            case 27:
                setBoolValue(((Boolean) obj).booleanValue());
                return unit;
            case 28:
                setIntValue(((Number) obj).intValue());
                return unit;
            // Kind 29 and above, and any negative kind, are treated as Boolean here, and
            // setBoolValue then sends them to its own default, topicMemory.
            default:
                setBoolValue(((Boolean) obj).booleanValue());
                return unit;
        }
    }

    /**
     * Each case is a plain field write into activity.s, so this method neither redraws nor saves
     * anything.
     */
    public final void setBoolValue(boolean z) {
        switch (this.kind) {
            case 1:
                this.activity.s.keepAiLoaded = z;
                return;
            case 2:
                this.activity.s.phrasePrediction = z;
                return;
            case 7:
                this.activity.s.doneCheck = z;
                return;
            case 9:
                this.activity.s.useCalibration = z;
                return;
            case 11:
                this.activity.s.contractionFix = z;
                return;
            case 12:
                this.activity.s.splitMerged = z;
                return;
            case 13:
                this.activity.s.removeStray = z;
                return;
            case 14:
                this.activity.s.fixDigits = z;
                return;
            case 15:
                this.activity.s.learnFromUndo = z;
                return;
            case 16:
                this.activity.s.undoOnBackspace = z;
                return;
            case 19:
                this.activity.s.cautious = z;
                return;
            case 20:
                this.activity.s.protectSentence = z;
                return;
            case 21:
                this.activity.s.contextRealWord = z;
                return;
            case 22:
                this.activity.s.autoFixHighlighted = z;
                return;
            case 23:
                this.activity.s.manualFix = z;
                return;
            case 24:
                this.activity.s.rewriteEarlier = z;
                return;
            case 26:
                this.activity.s.protectWeb = z;
                return;
            case 27:
                this.activity.s.profanityFilter = z;
                return;
            default:
                this.activity.s.topicMemory = z;
                return;
        }
    }

    /**
     * Writes i into the activity.s field for the kind; kinds 5 and 8 take extra steps. Example:
     * kind 28 with 40 has no case of its own, so it falls to the default and sets contextChars to
     * 40.
     */
    public final void setIntValue(int i) {
        switch (this.kind) {
            case 0:
                this.activity.s.aiMode = i;
                return;
            case 3:
                this.activity.s.phraseLength = i;
                return;
            case 4:
                this.activity.s.aiContextScope = i;
                return;
            case 5:
                // The style is stored before rebuild runs, so rebuild can already read the new
                // value.
                this.activity.s.busyStyle = i;
                SettingsActivity settingsActivity = this.activity;
                View view = settingsActivity.scroll;
                // If scroll is null, its name is passed to CoreUtilKt.throwUninitialized and then
                // throw null ends the method, so rebuild is never reached.
                if (view == null) {
                    CoreUtilKt.throwUninitialized("scroll");
                    throw null;
                }
                // Keep the scroll position across the rebuild
                int scrollY = view.getScrollY();
                this.activity.rebuild();
                // The field is read again after rebuild instead of reusing view, so the restore is
                // posted to whatever view the field holds at that point.
                View view3 = this.activity.scroll;
                // scrollY was captured before rebuild. post queues the runnable on the view's
                // message queue to run later, rather than running it inside this call.
                ScrollRunnable scrollRunnable = new ScrollRunnable(settingsActivity, scrollY, 3);
                if (view3 != null) {
                    view3.post(scrollRunnable);
                    return;
                } else {
                    CoreUtilKt.throwUninitialized("scroll");
                    throw null;
                }
            case 6:
                // ORing with -16777216 sets the top eight bits, so whatever top byte i carries is
                // dropped. Example: 0x00123456 becomes 0xFF123456, and so does 0x80123456.
                this.activity.s.busyColor = (-16777216) | i;
                return;
            case 8:
                SettingsActivity settingsActivity2 = this.activity;
                CoreUtilKt.checkParameterNotNull(settingsActivity2, "ctx");
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so a read of uiMode after this line already returns i.
                settingsActivity2.getSharedPreferences("kb", 0).edit().putInt("uiMode", i).apply();
                // Pending edits are saved before recreate because recreate replaces this activity
                // instance, and unsaved in-memory changes would otherwise stay with the old
                // instance.
                if (settingsActivity2.getDirty()) {
                    settingsActivity2.saveNow();
                }
                settingsActivity2.recreate();
                return;
            case 10:
                this.activity.s.minWordLen = i;
                return;
            case 17:
                this.activity.s.correctionMode = i;
                return;
            case 18:
                this.activity.s.aggressiveness = i;
                return;
            case 25:
                this.activity.s.maxEdits = i;
                return;
            // Catches kind 28 from invoke, as well as any other numeric kind that has no case of
            // its own.
            default:
                this.activity.s.contextChars = i;
                return;
        }
    }
}
