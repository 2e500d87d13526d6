/*
 * Applies one edit from a settings row to the activity's KbSettings object, with the row
 * identified by a fixed index. invoke is the callback entry: it routes indexes 1 to 7, 14, 19 and
 * 21 to applyBoolean and every other index to applyInt. Each of these writes one field and
 * sometimes asks the activity to rebuild, rebuildKeep or mark a change. Every branch first reads
 * activity.s and aborts through throwUninitialized while it is null, so the settings object must
 * be loaded before any row fires.
 */
package app.settings;

import com.zendevik.keyboard.SettingsActivity;
import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.FingerSize;
import com.zendevik.keyboard.core.KbSettings;
import app.common.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Iterator;

/** Value-change listener; receives an Int or a Boolean depending on the row. */
public final class SettingsValueSetter extends Lambda implements Function1 {

    /**
     * Row identifier fixed at construction; it decides both the argument type invoke expects and
     * which field gets written.
     */
    public final int index;
    public final SettingsActivity activity;

    /**
     * The index is stored as given with no range check, so an unknown index quietly takes a
     * default branch.
     */
    public SettingsValueSetter(SettingsActivity activity, int i) {
        super(1);
        this.index = i;
        this.activity = activity;
    }

    /**
     * Writes the integer into the field for this index. Indexes without a case here, such as 21
     * passed directly or any unknown number, fall to the default and set soundVolume.
     */
    public final void applyInt(int it) {
        SettingsActivity activity = this.activity;
        switch (this.index) {
            case 0: {
                KbSettings s = activity.s;
                if (s == null) {
                    // throwUninitialized is expected to throw; the throw null after it stops the
                    // branch from going on with a null s if it ever returns.
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
                s.fontIdx = it;
                return;
            }
            case 8: {
                KbSettings s = activity.s;
                if (s == null) {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
                s.fnFontPct = it;
                return;
            }
            case 9: {
                // A non-zero value picks a preset; zero only clears sizePreset and skips the
                // rebuild.
                if (it != 0) {
                    KbSettings s = activity.s;
                    if (s == null) {
                        CoreUtilKt.throwUninitialized("s");
                        throw null;
                    }
                    // Apply the size preset whose id matches the chosen value.
                    Object found = null;
                    // Linear search in FingerSize.presets order: the first preset whose id equals
                    // the value wins, so with duplicate ids the later ones are never applied.
                    Iterator iterator = FingerSize.presets.iterator();
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        if (((FingerSize) next).id == it) {
                            found = next;
                            break;
                        }
                    }
                    FingerSize preset = (FingerSize) found;
                    // If no id matches, the settings stay as they were, yet the screen is still
                    // rebuilt below.
                    if (preset != null) {
                        // A match copies its id and four size fields together; for example,
                        // choosing id 2 overwrites any keyHeightPct set by hand through case 24.
                        s.sizePreset = preset.id;
                        s.keyHeightPct = preset.keyHeightPct;
                        s.keyMarginPct = preset.keyMarginPct;
                        s.spaceWidthPct = preset.spaceWidthPct;
                        s.keySizePct = preset.keySizePct;
                    }
                    activity.rebuild();
                    return;
                }
                KbSettings s = activity.s;
                if (s == null) {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
                // Zero leaves the four size fields untouched and clears only the preset marker.
                s.sizePreset = 0;
                return;
            }
            case 10: {
                KbSettings s = activity.s;
                if (s == null) {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
                // Setting the key size directly also resets sizePreset to 0, the same value case 9
                // stores for a zero choice.
                s.keySizePct = it;
                KbSettings s2 = activity.s;
                if (s2 == null) {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
                s2.sizePreset = 0;
                return;
            }
            case 11: {
                KbSettings s = activity.s;
                if (s == null) {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
                s.functionKeysPct = it;
                // Among integer rows only this one calls rebuildKeep; on the boolean side only
                // case 14 does.
                activity.rebuildKeep();
                return;
            }
            case 12: {
                KbSettings s = activity.s;
                if (s == null) {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
                s.zoomMax = it;
                return;
            }
            case 13: {
                KbSettings s = activity.s;
                if (s == null) {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
                s.swipeDownDist = it;
                return;
            }
            // Writes the same keyColor field as boolean index 14, but stores a picked color
            // instead of the toggle's fixed values.
            case 15: {
                KbSettings s = activity.s;
                if (s == null) {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
                // OR-ing 0xff000000 forces full alpha, so a picked 0x00336699 is stored as
                // 0xff336699 before changed() is signalled.
                s.keyColor = it | 0xff000000;
                activity.changed();
                return;
            }
            case 16: {
                KbSettings s = activity.s;
                if (s == null) {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
                s.autocorrectAggr = it;
                return;
            }
            case 17: {
                KbSettings s = activity.s;
                if (s == null) {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
                s.shortcutLabelShift = it;
                return;
            }
            case 18: {
                KbSettings s = activity.s;
                if (s == null) {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
                s.sizePopupPct = it;
                return;
            }
            case 20: {
                KbSettings s = activity.s;
                if (s == null) {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
                // Maps the chosen position to a stored mode: 0 becomes 1, 1 becomes 2, and any
                // other value, for example 2, becomes 0.
                int mode = 0;
                if (it != 0) {
                    if (it == 1) {
                        mode = 2;
                    }
                } else {
                    mode = 1;
                }
                s.allCapMode = mode;
                return;
            }
            case 22: {
                KbSettings s = activity.s;
                if (s == null) {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
                s.margin = it;
                return;
            }
            case 23: {
                KbSettings s = activity.s;
                if (s == null) {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
                s.bottomMargin = it;
                return;
            }
            case 24: {
                KbSettings s = activity.s;
                if (s == null) {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
                s.keyHeightPct = it;
                return;
            }
            case 25: {
                KbSettings s = activity.s;
                if (s == null) {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
                s.altRowPopupPct = it;
                return;
            }
            case 26: {
                KbSettings s = activity.s;
                if (s == null) {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
                s.spacebarPct = it;
                return;
            }
            case 27: {
                KbSettings s = activity.s;
                if (s == null) {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
                s.longPressMs = it;
                return;
            }
            case 28: {
                KbSettings s = activity.s;
                if (s == null) {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
                s.vibrationMs = it;
                return;
            }
            default: {
                KbSettings s = activity.s;
                if (s == null) {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
                // Catches every index without its own case, so a new integer row that is not added
                // above ends up writing soundVolume.
                s.soundVolume = it;
                return;
            }
        }
    }

    /**
     * Boolean counterpart of applyInt; index 21, and any index without its own case, reaches the
     * default and sets clickSound.
     */
    public final void applyBoolean(boolean it) {
        SettingsActivity activity = this.activity;
        switch (this.index) {
            case 1: {
                KbSettings s = activity.s;
                if (s == null) {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
                s.autoCap = it;
                return;
            }
            case 2: {
                KbSettings s = activity.s;
                if (s == null) {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
                s.doubleSpacePeriod = it;
                return;
            }
            case 3: {
                KbSettings s = activity.s;
                if (s == null) {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
                s.slang = it;
                return;
            }
            case 4: {
                KbSettings s = activity.s;
                if (s == null) {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
                s.contractions = it;
                return;
            }
            case 5: {
                KbSettings s = activity.s;
                if (s == null) {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
                s.spaceGlide = it;
                return;
            }
            case 6: {
                KbSettings s = activity.s;
                if (s == null) {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
                s.showNumberRow = it;
                return;
            }
            case 7: {
                KbSettings s = activity.s;
                if (s == null) {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
                s.keyPreview = it;
                return;
            }
            case 14: {
                KbSettings s = activity.s;
                if (s == null) {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
                // true clears keyColor to 0 and false stores -16121; afterwards this row calls
                // rebuildKeep rather than changed().
                s.keyColor = it ? 0 : -16121;
                activity.rebuildKeep();
                return;
            }
            case 19: {
                KbSettings s = activity.s;
                if (s == null) {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
                s.haptics = it;
                return;
            }
            default: {
                KbSettings s = activity.s;
                if (s == null) {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
                s.clickSound = it;
                return;
            }
        }
    }

    @Override
    public final Object invoke(Object p) {
        // The cast throws ClassCastException when p's type disagrees with the index's group, for
        // example a Boolean for index 0. Integer rows accept any Number through intValue, so a
        // Double of 3.7 arrives as 3. Always returns Unit.INSTANCE.
        return switch (this.index) {
            // This list must stay in step with the cases in applyBoolean; an index handled there
            // but missing here would be sent to applyInt instead.
            case 1, 2, 3, 4, 5, 6, 7, 14, 19, 21 -> {
                boolean z = ((Boolean) p).booleanValue();
                this.applyBoolean(z);
                yield Unit.INSTANCE;
            }
            default -> {
                int i = ((Number) p).intValue();
                this.applyInt(i);
                yield Unit.INSTANCE;
            }
        };
    }

}
