/*
 * Applies one edit from a theme control to a ThemeSpec and then tells the activity that the theme
 * changed. The kind fixed at construction decides whether invoke reads the incoming value as a
 * Number or a Boolean, and which field setIntValue or setBoolValue writes. Every branch writes the
 * field first and then calls activity.themeChanged(), so a new case needs both steps. The key
 * style, tag and tag color kinds also call rebuildKeep() afterwards, and the key style kind may
 * fill in a paper palette as a side effect.
 */
package app.settings;

import com.zendevik.keyboard.SettingsActivity;
import com.zendevik.keyboard.core.ThemeSpec;

import java.util.Collection;
import app.common.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ThemeFieldSetter extends Lambda implements Function1 {
    public final int kind;
    /**
     * The ThemeSpec is edited in place, so every holder of the same reference sees the writes.
     */
    public final ThemeSpec target;
    public final SettingsActivity activity;

    public ThemeFieldSetter(ThemeSpec themeSpec, SettingsActivity settingsActivity, int i) {
        super(1);
        this.kind = i;
        this.target = themeSpec;
        this.activity = settingsActivity;
    }

    // The picture buttons of the theme editor (6 all keys, 7 one key, 8 background) run SettingsSection's pickers.
    public ThemeFieldSetter(SettingsActivity settingsActivity, int i) {
        this(null, settingsActivity, i);
    }

    public final Object invoke() {
        new SettingsSection(this.activity, this.kind).invoke();
        return Unit.INSTANCE;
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
                setIntValue(((Number) obj).intValue());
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
                setIntValue(((Number) obj).intValue());
                return unit;
            case 8:
                setIntValue(((Number) obj).intValue());
                return unit;
            case 9:
                setIntValue(((Number) obj).intValue());
                return unit;
            case 10:
                setIntValue(((Number) obj).intValue());
                return unit;
            case 11:
                setIntValue(((Number) obj).intValue());
                return unit;
            case 12:
                setIntValue(((Number) obj).intValue());
                return unit;
            case 13:
                setIntValue(((Number) obj).intValue());
                return unit;
            case 14:
                setBoolValue(((Boolean) obj).booleanValue());
                return unit;
            case 15:
                setIntValue(((Number) obj).intValue());
                return unit;
            case 16:
                setIntValue(((Number) obj).intValue());
                return unit;
            case 17:
                setBoolValue(((Boolean) obj).booleanValue());
                return unit;
            case 18:
                setIntValue(((Number) obj).intValue());
                return unit;
            case 19:
                setIntValue(((Number) obj).intValue());
                return unit;
            case 20:
                setIntValue(((Number) obj).intValue());
                return unit;
            case 21:
                setIntValue(((Number) obj).intValue());
                return unit;
            case 22:
                setIntValue(((Number) obj).intValue());
                return unit;
            case 23:
                setIntValue(((Number) obj).intValue());
                return unit;
            case 24:
                setIntValue(((Number) obj).intValue());
                return unit;
            case 25:
                setBoolValue(((Boolean) obj).booleanValue());
                return unit;
            case 26:
                setIntValue(((Number) obj).intValue());
                return unit;
            case 27:
                setIntValue(((Number) obj).intValue());
                return unit;
            case 28:
                // setBoolValue has no case for kind 28, so its default handles it and sets tag.
                setBoolValue(((Boolean) obj).booleanValue());
                return unit;
            default:
                setIntValue(((Number) obj).intValue());
                return unit;
        }
    }

    /**
     * Each case writes one Boolean field and then calls themeChanged(). Because the field is
     * written first, target already holds z when themeChanged runs.
     */
    public final void setBoolValue(boolean z) {
        switch (this.kind) {
            case 1:
                this.target.borders = z;
                this.activity.themeChanged();
                return;
            case 14:
                this.target.divTop = z;
                this.activity.themeChanged();
                return;
            case 17:
                this.target.divBottom = z;
                this.activity.themeChanged();
                return;
            case 25:
                this.target.bow = z;
                this.activity.themeChanged();
                return;
            // Reached by kind 28. tag is the only Boolean field here that also calls
            // rebuildKeep(), and it does so after themeChanged().
            default:
                this.target.tag = z;
                this.activity.themeChanged();
                this.activity.rebuildKeep();
                return;
        }
    }

    /**
     * Numeric fields follow the same order: write the field, then call themeChanged(). Kind 22 and
     * the default also call rebuildKeep().
     */
    public final void setIntValue(int i) {
        switch (this.kind) {
            case 0:
                this.target.keyImageAlpha = i;
                this.activity.themeChanged();
                return;
            case 2:
                this.target.radius = i;
                this.activity.themeChanged();
                return;
            case 3:
                this.target.gradient = i;
                this.activity.themeChanged();
                return;
            case 4:
                // Stored as a Boolean where only 1 gives true; 0, 2 or -1 all give false.
                this.target.keyImageWhole = i == 1;
                this.activity.themeChanged();
                return;
            case 5:
                this.target.bgDim = i;
                this.activity.themeChanged();
                return;
            case 6:
                this.target.bgBlur = i;
                this.activity.themeChanged();
                return;
            case 7:
                this.target.bgAnim = i;
                this.activity.themeChanged();
                return;
            case 8:
                this.target.bgAnimSpeed = i;
                this.activity.themeChanged();
                return;
            case 9:
                this.target.divBottomColor = i;
                this.activity.themeChanged();
                return;
            case 10:
                this.target.fixBg = i;
                this.activity.themeChanged();
                return;
            case 11:
                this.target.fixText = i;
                this.activity.themeChanged();
                return;
            case 12:
                this.target.origBg = i;
                this.activity.themeChanged();
                return;
            case 13:
                this.target.origText = i;
                this.activity.themeChanged();
                return;
            case 15:
                this.target.divTopW = i;
                this.activity.themeChanged();
                return;
            case 16:
                this.target.divTopColor = i;
                this.activity.themeChanged();
                return;
            case 18:
                this.target.divBottomW = i;
                this.activity.themeChanged();
                return;
            case 19:
                this.target.lightGlow = i;
                this.activity.themeChanged();
                return;
            case 20:
                this.target.lightTwinkle = i;
                this.activity.themeChanged();
                return;
            case 21:
                this.target.lightPad = i;
                this.activity.themeChanged();
                return;
            case 22:
                this.target.keyStyle = i;
                // A non-default key style needs a paper palette; pick one if none is set
                if (i != 0 && this.target.paperColors.length() == 0) {
                    // Example: keyStyle 2 with an empty paperColors takes a value from
                    // PAPER_PALETTES.values() through CollectionsKt.first. keyStyle 0, or a paperColors that
                    // is not empty, leaves paperColors as it was.
                    Collection collection = SettingsActivity.PAPER_PALETTES.values();
                    this.target.paperColors = (String) CollectionsKt.first(collection);
                }
                this.activity.themeChanged();
                // rebuildKeep() runs after themeChanged(), so the rebuild sees target holding both
                // keyStyle and any palette chosen above.
                this.activity.rebuildKeep();
                return;
            case 23:
                this.target.paperPattern = i;
                this.activity.themeChanged();
                return;
            case 24:
                this.target.ribbon = i;
                this.activity.themeChanged();
                return;
            case 26:
                this.target.bowRoom = i;
                this.activity.themeChanged();
                return;
            case 27:
                this.target.particle = i;
                this.activity.themeChanged();
                return;
            // Reached by kind 29 and above, or a negative kind, from invoke. It writes tagColor
            // and, like tag, also calls rebuildKeep().
            default:
                this.target.tagColor = i;
                this.activity.themeChanged();
                this.activity.rebuildKeep();
                return;
        }
    }
}
