/*
 * A one-argument function whose settingId decides how invoke treats its parameter. Integer ids are
 * unboxed and routed to setIntValue, and boolean ids to setBoolValue. Both write a field of the
 * activity's s object. Id 11 returns the activity's keyName for a string instead of writing
 * anything, and id 13 switches to a preset theme. Every branch except 11 returns Unit.INSTANCE. A
 * parameter of the wrong type for the id throws from the cast.
 */
package app.settings;

import com.zendevik.keyboard.SettingsActivity;
import com.zendevik.keyboard.core.Theme;
import app.common.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Writes one keyboard setting, chosen by settingId, from the value it is invoked with. */
public final class SettingsFieldSetter extends Lambda implements Function1 {
    public final SettingsActivity settings;
    public final int settingId;

    public SettingsFieldSetter(SettingsActivity activity, int settingId) {
        super(1);
        this.settingId = settingId;
        this.settings = activity;
    }

    /**
     * Reached only for the int ids listed in invoke. Its default branch therefore serves id 24 and
     * writes hitExpansion.
     */
    public final void setIntValue(int value) {
        switch (this.settingId) {
            case 0:
                this.settings.s.underlineStyle = value;
                return;
            case 1:
                this.settings.s.underlineSuspectColor = value;
                return;
            case 2:
                this.settings.s.underlineCorrectedColor = value;
                return;
            case 5:
                this.settings.s.swipeSensitivity = value;
                return;
            case 6:
                this.settings.s.swipeMinDp = value;
                return;
            case 7:
                this.settings.s.swipeLooseness = value;
                return;
            case 9:
                this.settings.s.swipeTrailColor = value;
                // The trail colour is the only int setting that also calls changed() after the
                // write.
                this.settings.changed();
                return;
            case 10:
                this.settings.s.swipeTrailDp = value;
                return;
            case 12:
                this.settings.s.radiusDp = value;
                return;
            case 16:
                this.settings.s.animFps = value;
                return;
            case 22:
                this.settings.s.longPressMs = value;
                return;
            default:
                this.settings.s.hitExpansion = value;
                return;
        }
    }

    /**
     * Its default branch is reached only from invoke's default, that is, for ids outside 0–24 such
     * as 25 or -1.
     */
    public final void setBoolValue(boolean value) {
        switch (this.settingId) {
            case 3:
                this.settings.s.markTint = value;
                return;
            case 4:
                this.settings.s.swipeTyping = value;
                return;
            case 8:
                this.settings.s.swipeTrail = value;
                return;
            case 14:
                this.settings.s.reduceMotion = value;
                return;
            case 15:
                this.settings.s.themeMotionAlways = value;
                return;
            case 17:
                this.settings.s.borders = value;
                return;
            case 18:
                this.settings.s.popupPreview = value;
                return;
            case 19:
                this.settings.s.doubleSpacePeriod = value;
                return;
            case 20:
                this.settings.s.autoCap = value;
                return;
            case 21:
                this.settings.s.autoSpacePunct = value;
                return;
            case 23:
                this.settings.s.smartTouch = value;
                return;
            default:
                // One flag drives both highlightUnknown and underlineSuspect, so this setter
                // always changes them together.
                this.settings.s.highlightUnknown = value;
                this.settings.s.underlineSuspect = value;
                return;
        }
    }

    @Override
    public final Object invoke(Object param) {
        Unit result = Unit.INSTANCE;
        switch (this.settingId) {
            case 0:
            case 1:
            case 2:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            case 12:
            case 16:
            case 22:
            case 24:
                // The value is narrowed with intValue(), so a Long or Double is truncated rather
                // than rejected; for example, 3.9 stores 3.
                setIntValue(((Number) param).intValue());
                return result;
            case 3:
            case 4:
            case 8:
            case 14:
            case 15:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 23:
                // A null parameter throws NullPointerException on unboxing, and a non-Boolean
                // throws ClassCastException.
                setBoolValue((Boolean) param);
                return result;
            case 11:
                String it = (String) param;
                // Writes nothing: the string is mapped through keyName, and that result is
                // returned instead of Unit.INSTANCE.
                return this.settings.keyName(it);
            case 13:
                Theme p = (Theme) param;
                // Stores the preset's name, clears activeTheme and zeroes the four custom colours
                // so no earlier custom values carry over, then calls rebuildKeep.
                this.settings.s.theme = p.name;
                this.settings.s.activeTheme = "";
                this.settings.s.keyColor = 0;
                this.settings.s.bgColor = 0;
                this.settings.s.textColor = 0;
                this.settings.s.accentColor = 0;
                this.settings.rebuildKeep();
                return result;
            default:
                setBoolValue((Boolean) param);
                return result;
        }
    }
}
