/*
 * Immutable value holding a titled settings section, with its subtitle, icon name and list of
 * rows. Equality, hashing and the text form all use these four fields.
 */
package app.settings;

import com.zendevik.keyboard.core.CoreUtilKt;

import java.util.List;

public final class SettingsGroup {
    public SettingsGroup(String title, String sub, String icon, List rows) {
        this.title = title;
        this.subtitle = sub;
        this.icon = icon;
        this.rows = rows;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SettingsGroup)) {
            return false;
        }
        SettingsGroup grp = (SettingsGroup) obj;
        // Two groups are equal only when all four fields match. These are the same fields that
        // feed hashCode, so equal groups hash alike.
        return CoreUtilKt.safeEquals(this.title, grp.title) &&
               CoreUtilKt.safeEquals(this.subtitle, grp.subtitle) &&
               CoreUtilKt.safeEquals(this.icon, grp.icon) &&
               CoreUtilKt.safeEquals(this.rows, grp.rows);
    }

    @Override
    public final int hashCode() {
        // title and rows are hashed by calling hashCode on them directly, so a null in either
        // throws NullPointerException when the group is hashed.
        int hash = title.hashCode();
        return rows.hashCode() + Utils.hashCombineString(this.icon, Utils.hashCombineString(this.subtitle, hash * 31, 31), 31);
    }

    @Override
    public final String toString() {
        // The text form labels the subtitle field as "sub".
        return "Group(title=" + title + ", sub=" + subtitle + ", icon=" + icon + ", rows=" + rows + ")";
    }

    public final String title;
    public final String subtitle;
    public final String icon;
    public final List rows;
}
