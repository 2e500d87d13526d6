/*
 * Turns a settings control's new value into a change on the activity's KbSettings object, with the
 * target chosen by an integer kind fixed at construction. invoke is the single entry point: it
 * sends the numeric kinds to applyInt and every other kind to applyBool, and each of these
 * switches on the same kind to pick the field to write. Most kinds write one field of activity.s
 * and return. A few also write to the "kb" shared preferences, queue background work on
 * UserDataStore.executor, or ask the activity to redraw. Every write needs activity.s to be set first,
 * otherwise throwUninitialized("s") is called.
 */
package app.settings;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.common.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import com.zendevik.keyboard.SettingsActivity;
import com.zendevik.keyboard.core.KbSettings;
import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.PriorityExecutor;

// The kind selects which setting a picker or switch writes to.
public final class SettingChangeHandler extends Lambda implements Function1 {
    /**
     * Stores the kind that selects the target setting and the activity whose settings object s is
     * written. Neither field changes afterwards, so one instance always drives the same setting.
     */
    public SettingChangeHandler(SettingsActivity activity, int i) {
        super(1);
        this.kind = i;

        this.activity = activity;
    }

    /**
     * Handles the switch-style kinds. Each case reads activity.s fresh instead of caching it, and
     * a kind not listed here falls to the default, which writes underlineCorrected. Only some
     * cases refresh the screen: 4 calls rebuild, and 19 calls changed and rebuildKeep. The rest
     * only change the in-memory field.
     */
    public final void applyBool(boolean value) {
        KbSettings s;
        KbSettings s2;
        KbSettings s3;
        KbSettings s4;
        int kind = this.kind;
        // Starting value for case 19: it stays 0 when the switch is on and is replaced with a
        // fixed color when the switch is off.
        int i = 0;

        switch (kind) {
            // Kind 3 writes the switch to the "personalEnc" key of the private "kb" preferences
            // instead of to a field of activity.s.
            case 3:
                boolean isChecked = value;
                Context ctx = this.activity;
                CoreUtilKt.checkParameterNotNull(ctx, "ctx");
                // apply() commits the edit asynchronously, so the new value is visible in memory
                // at once while the disk write may still be pending.
                ctx.getSharedPreferences("kb", 0).edit().putBoolean("personalEnc", isChecked).apply();
                UserDataStore.personalStore.dirty = true;
                PriorityExecutor executor = UserDataStore.executor;
                // The dictionary is marked dirty before the background job is queued on the shared
                // executor, so the flag is already set whenever that job runs.
                executor.execute(new SettingsRunnable2(this.activity, 19));
                return;
            // Kind 4 is the password switch. Turning it off clears the stored password state at
            // once. Turning it on only opens a dialog and leaves the outcome to the dialog's
            // buttons.
            case 4:
                boolean isChecked2 = value;
                SettingsActivity activity = this.activity;
                if (!isChecked2) {
                    Context ctx2 = activity;
                    CoreUtilKt.checkParameterNotNull(ctx2, "ctx");
                    // The old flag has to be read here, before the next line overwrites it with
                    // false.
                    boolean hadPassword = ctx2.getSharedPreferences("kb", 0).getBoolean("personalPw", false);
                    ctx2.getSharedPreferences("kb", 0).edit().putBoolean("personalPw", false).apply();
                    // The in-memory key is dropped and the stored salt is removed, and
                    // personalKeyChanged then records that the key state has moved.
                    CoreUtilKt.personalKey = null;
                    ctx2.getSharedPreferences("kb", 0).edit().remove("personalPwSalt").apply();
                    CoreUtilKt.personalKeyChanged = true;
                    if (hadPassword) {
                        UserDataStore.personalStore.dirty = true;
                    }
                    UserDataStore.personalStore.dirty = true;
                    PriorityExecutor executor2 = UserDataStore.executor;
                    // SettingsRunnable kind 20 is queued only after all preference edits above
                    // have been issued. rebuild then redraws the settings screen.
                    executor2.execute(new SettingsRunnable2(activity, 20));
                    activity.rebuild();
                    return;
                }
                // Switch turned on: a vertical layout holding two password fields becomes the
                // dialog's body. It is padded by activity.px(8) on the left and right sides.
                final LinearLayout linearLayout = new LinearLayout(activity);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setPadding(activity.px(8), 0, activity.px(8), 0);
                final EditText editText = new EditText(activity);
                editText.setHint("Password");
                // 129 is the Android text input class combined with the password variation (1 |
                // 128), so the typed characters are masked.
                editText.setInputType(129);
                final EditText editText2 = new EditText(activity);
                editText2.setHint("Confirm password");
                editText2.setInputType(129);
                linearLayout.addView(editText);
                linearLayout.addView(editText2);
                DialogBuilder dialogBuilder = new DialogBuilder(activity);
                dialogBuilder.title = "Set learned-data password";
                dialogBuilder.customView = linearLayout;
                // Both fields are handed to PasswordDialogHandler, which acts only when Set is
                // pressed. This branch writes no setting itself.
                dialogBuilder.addPositiveButton("Set", new PasswordDialogHandler(editText, editText2, activity));
                // Cancel is handled by SettingsDialogHandler kind 5, bound to the same activity.
                dialogBuilder.addNeutralButton("Cancel", new SettingsDialogHandler(activity, 5));
                dialogBuilder.show();
                return;
            // Kinds 5 and 6 and most of the cases below follow one pattern: write one boolean
            // field of activity.s and return, with no changed() call and no redraw.
            case 5:
                boolean isChecked3 = value;
                s = this.activity.s;
                if (s != null) {
                    s.useCalibration = isChecked3;
                    return;
                } else {
                    // activity.s is null until it has been set, and then this call reports the
                    // uninitialized property. Every branch in this class ends this way, so the
                    // handler must not fire before the settings are loaded.
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
            case 6:
                boolean isChecked4 = value;
                s2 = this.activity.s;
                if (s2 != null) {
                    s2.clipHistory = isChecked4;
                    return;
                } else {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
            // Kinds 10 to 14 set the five punctuation flags one at a time. applyInt kind 9 sets
            // the same five flags together as a preset.
            case 10:
                boolean isChecked5 = value;
                s3 = this.activity.s;
                if (s3 != null) {
                    s3.punctPeriod = isChecked5;
                    return;
                } else {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
            case 11:
                boolean isChecked6 = value;
                s3 = this.activity.s;
                if (s3 != null) {
                    s3.punctQuestion = isChecked6;
                    return;
                } else {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
            case 12:
                boolean isChecked7 = value;
                s3 = this.activity.s;
                if (s3 != null) {
                    s3.punctComma = isChecked7;
                    return;
                } else {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
            case 13:
                boolean isChecked8 = value;
                s3 = this.activity.s;
                if (s3 != null) {
                    s3.punctApostrophe = isChecked8;
                    return;
                } else {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
            case 14:
                boolean isChecked9 = value;
                s3 = this.activity.s;
                if (s3 != null) {
                    s3.punctCapital = isChecked9;
                    return;
                } else {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
            case 15:
                boolean isChecked10 = value;
                s3 = this.activity.s;
                if (s3 != null) {
                    s3.vibrate = isChecked10;
                    return;
                } else {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
            case 17:
                boolean isChecked11 = value;
                s3 = this.activity.s;
                if (s3 != null) {
                    s3.sound = isChecked11;
                    return;
                } else {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
            // Kind 19 stores a color, not a boolean: on gives spaceLogoColor 0, and off gives
            // 0xFFFFC107.
            case 19:
                boolean isChecked12 = value;
                s4 = this.activity.s;
                if (s4 == null) {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
                if (!isChecked12) {
                    i = 0xFFFFC107;
                }
                s4.spaceLogoColor = i;
                // Unlike the plain flag cases, this one calls changed() and then rebuildKeep() on
                // the activity after writing the color.
                this.activity.changed();
                this.activity.rebuildKeep();
                return;
            case 21:
                boolean isChecked13 = value;
                s3 = this.activity.s;
                if (s3 != null) {
                    s3.latencyLog = isChecked13;
                    return;
                } else {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
            case 22:
                boolean isChecked14 = value;
                s3 = this.activity.s;
                if (s3 != null) {
                    s3.topBar = isChecked14;
                    return;
                } else {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
            // Kinds 25 and 28 both write highlightUnknown and underlineSuspect together. After
            // either switch changes, the two flags always hold the same value.
            case 25:
                boolean isChecked15 = value;
                s3 = this.activity.s;
                if (s3 == null) {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
                s3.highlightUnknown = isChecked15;
                KbSettings kbSettings = this.activity.s;
                if (kbSettings != null) {
                    kbSettings.underlineSuspect = isChecked15;
                    return;
                } else {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
            case 26:
                boolean isChecked16 = value;
                s3 = this.activity.s;
                if (s3 != null) {
                    s3.wordSuggestions = isChecked16;
                    return;
                } else {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
            case 27:
                boolean isChecked17 = value;
                s3 = this.activity.s;
                if (s3 != null) {
                    s3.highlightFirstSuggestion = isChecked17;
                    return;
                } else {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
            case 28:
                boolean isChecked18 = value;
                s3 = this.activity.s;
                if (s3 == null) {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
                s3.underlineSuspect = isChecked18;
                KbSettings kbSettings2 = this.activity.s;
                if (kbSettings2 != null) {
                    kbSettings2.highlightUnknown = isChecked18;
                    return;
                } else {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
            // Any kind not matched above that invoke routes to applyBool writes
            // underlineCorrected.
            default:
                boolean isChecked19 = value;
                s3 = this.activity.s;
                if (s3 != null) {
                    s3.underlineCorrected = isChecked19;
                    return;
                } else {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
        }
    }

    /**
     * Handles picker and slider kinds. The int is stored as given, except for kinds 7, 8, 9 and
     * 20, which transform it first. Kinds not listed, such as 24, fall to the default and write
     * suggestTextPct.
     */
    public final void applyInt(int value) {
        KbSettings s;
        KbSettings s2;
        KbSettings s3;
        int kind = this.kind;
        switch (kind) {
            case 0:
                int v = value;
                s = this.activity.s;
                if (s != null) {
                    s.gapDp = v;
                    return;
                } else {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
            case 1:
                int v2 = value;
                s2 = this.activity.s;
                if (s2 != null) {
                    s2.fontPct = v2;
                    return;
                } else {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
            case 2:
                int v3 = value;
                s2 = this.activity.s;
                if (s2 != null) {
                    s2.oneHand = v3;
                    return;
                } else {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
            // Kind 7 treats the value as an index into CLIP_KEEP_HOURS_OPTIONS and stores the hours
            // found there, not the index. For example, index 0 stores the first listed size, so
            // the picker positions must line up with that list.
            case 7:
                int i = value;
                KbSettings s4 = this.activity.s;
                if (s4 != null) {
                    s4.clipKeepHours = ((Number) KbSettings.CLIP_KEEP_HOURS_OPTIONS.get(i)).intValue();
                    return;
                } else {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
            // Integer division truncates, so the stored length is always a multiple of 100: 1250
            // becomes 1200, and 99 becomes 0.
            case 8:
                int v4 = value;
                s2 = this.activity.s;
                if (s2 != null) {
                    s2.clipMaxChars = (v4 / 100) * 100;
                    return;
                } else {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
            // Kind 9 is a preset: 0 turns all five punctuation flags on, 2 turns them all off, and
            // any other value, such as 1, changes nothing.
            case 9:
                int v5 = value;
                if (v5 == 0) {
                    KbSettings s5 = this.activity.s;
                    if (s5 == null) {
                        CoreUtilKt.throwUninitialized("s");
                        throw null;
                    }
                    s5.punctPeriod = true;
                    KbSettings s6 = this.activity.s;
                    if (s6 == null) {
                        CoreUtilKt.throwUninitialized("s");
                        throw null;
                    }
                    s6.punctQuestion = true;
                    KbSettings s7 = this.activity.s;
                    if (s7 == null) {
                        CoreUtilKt.throwUninitialized("s");
                        throw null;
                    }
                    s7.punctComma = true;
                    KbSettings s8 = this.activity.s;
                    if (s8 == null) {
                        CoreUtilKt.throwUninitialized("s");
                        throw null;
                    }
                    s8.punctApostrophe = true;
                    KbSettings s9 = this.activity.s;
                    if (s9 == null) {
                        CoreUtilKt.throwUninitialized("s");
                        throw null;
                    }
                    s9.punctCapital = true;
                    // rebuild runs only when a preset has actually rewritten the flags.
                    this.activity.rebuild();
                    return;
                }
                if (v5 == 2) {
                    KbSettings s10 = this.activity.s;
                    if (s10 == null) {
                        CoreUtilKt.throwUninitialized("s");
                        throw null;
                    }
                    s10.punctPeriod = false;
                    KbSettings s11 = this.activity.s;
                    if (s11 == null) {
                        CoreUtilKt.throwUninitialized("s");
                        throw null;
                    }
                    s11.punctQuestion = false;
                    KbSettings s12 = this.activity.s;
                    if (s12 == null) {
                        CoreUtilKt.throwUninitialized("s");
                        throw null;
                    }
                    s12.punctComma = false;
                    KbSettings s13 = this.activity.s;
                    if (s13 == null) {
                        CoreUtilKt.throwUninitialized("s");
                        throw null;
                    }
                    s13.punctApostrophe = false;
                    KbSettings s14 = this.activity.s;
                    if (s14 == null) {
                        CoreUtilKt.throwUninitialized("s");
                        throw null;
                    }
                    s14.punctCapital = false;
                    this.activity.rebuild();
                    return;
                }
                // Values other than 0 and 2 return without touching the flags and without a
                // rebuild.
                return;
            case 16:
                int v6 = value;
                s3 = this.activity.s;
                if (s3 != null) {
                    s3.vibStrength = v6;
                    return;
                } else {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
            case 18:
                int i2 = value;
                s3 = this.activity.s;
                if (s3 != null) {
                    s3.soundVol = i2;
                    return;
                } else {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
            // OR-ing with 0xFF000000 forces the top alpha byte to full, so a picker value without
            // alpha still gives an opaque color. For example, 0x00123456 is stored as 0xFF123456.
            case 20:
                int v7 = value;
                s3 = this.activity.s;
                if (s3 != null) {
                    s3.spaceLogoColor = v7 | 0xFF000000;
                    // changed() notifies the activity. This kind does not rebuild the screen,
                    // unlike the switch in case 19 that writes the same field.
                    this.activity.changed();
                    return;
                } else {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
            case 23:
                int i3 = value;
                s3 = this.activity.s;
                if (s3 != null) {
                    s3.fixPosition = i3;
                    return;
                } else {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
            // Reached by kind 24, the one numeric kind in invoke's list that has no case of its
            // own above.
            default:
                int v8 = value;
                s3 = this.activity.s;
                if (s3 != null) {
                    s3.suggestTextPct = v8;
                    return;
                } else {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
        }
    }

    /**
     * The numeric kinds listed below are unboxed from Number, and every other kind from Boolean. A
     * value of the wrong type raises ClassCastException, and a null value raises
     * NullPointerException on unboxing.
     */
    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        int kind = this.kind;
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 7:
            case 8:
            case 9:
            case 16:
            case 18:
            case 20:
            case 23:
            case 24:
                applyInt(((Number) obj).intValue());
                break;
            default:
                // Every unlisted kind is treated as a switch and must be given a Boolean.
                applyBool(((Boolean) obj).booleanValue());
                break;
        }
        // The result is always Unit.INSTANCE, so callers get no outcome back.
        return unit;
    }
    /**
     * Chooses the setting. invoke, applyBool and applyInt all read it, so a numeric kind must
     * appear both in invoke's list and in applyInt to reach the right field.
     */
    public final int kind;
    /**
     * Owns the settings object s and the changed, rebuild and rebuildKeep calls. It is also used
     * as the Context for preferences and for the dialog's views.
     */
    public final SettingsActivity activity;
}
