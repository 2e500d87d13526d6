/*
 * Immutable value describing a settings page by id, title and subtitle. Equality, hashing and the
 * text form all use its fields.
 */
package app.settings;

import com.zendevik.keyboard.core.CoreUtilKt;

public final class PageInfo {
    public PageInfo(String id, String title, String sub) {
        this.id = id;
        this.title = title;
        // icon gets the same constant for every instance, so it never tells two pages apart.
        // Equality in practice depends on id, title and sub.
        this.icon = "";
        this.sub = sub;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PageInfo)) {
            return false;
        }
        PageInfo pageInfo = (PageInfo) obj;
        return CoreUtilKt.safeEquals(this.id, pageInfo.id) &&
               CoreUtilKt.safeEquals(this.title, pageInfo.title) &&
               CoreUtilKt.safeEquals(this.icon, pageInfo.icon) &&
               CoreUtilKt.safeEquals(this.sub, pageInfo.sub);
    }

    @Override
    public final int hashCode() {
        // id and sub are hashed by calling hashCode on them directly, so a null in either throws
        // NullPointerException during hashing.
        int hash = id.hashCode();
        return sub.hashCode() + Utils.hashCombineString(this.icon, Utils.hashCombineString(this.title, hash * 31, 31), 31);
    }

    @Override
    public final String toString() {
        return "Page(id=" + id + ", title=" + title + ", icon=" + icon + ", sub=" + sub + ")";
    }

    public final String id;
    public final String title;
    public final String icon;
    public final String sub;
}
