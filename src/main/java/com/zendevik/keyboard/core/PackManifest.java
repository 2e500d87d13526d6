/*
 * Immutable value describing a pack: id, version, title, author, product id, minimum app version
 * code, theme list and asset list. Equality and the hash cover all eight fields.
 */
package com.zendevik.keyboard.core;

import app.settings.Utils;
import java.util.ArrayList;
import java.util.List;

// pack manifest with themes and assets
public final class PackManifest {
    public final List assets;

    public final String author;
    public final String id;
    public final int minAppVersionCode;

    public final String product;

    public final List<PackTheme> themes;

    public final String title;
    public final int version;

    /**
     * Arguments map in order to id, version, title, author, product, minAppVersionCode, themes and
     * assets. None is checked for null, and the lists are stored as passed.
     */
    public PackManifest(String str, int i, String str2, String str3, String str4, int i2, ArrayList arrayList, List list) {
        this.id = str;
        this.version = i;
        this.title = str2;
        this.author = str3;
        this.product = str4;
        this.minAppVersionCode = i2;
        this.themes = arrayList;
        this.assets = list;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PackManifest)) {
            return false;
        }
        PackManifest other = (PackManifest) obj;
        return CoreUtilKt.safeEquals(this.id, other.id) && this.version == other.version && CoreUtilKt.safeEquals(this.title, other.title) && CoreUtilKt.safeEquals(this.author, other.author) && CoreUtilKt.safeEquals(this.product, other.product) && this.minAppVersionCode == other.minAppVersionCode && CoreUtilKt.safeEquals(this.themes, other.themes) && CoreUtilKt.safeEquals(this.assets, other.assets);
    }

    public final int hashCode() {
        int iHashCombineString = Utils.hashCombineString(this.author, Utils.hashCombineString(this.title, Utils.hashCombineInt(this.version, this.id.hashCode() * 31, 31), 31), 31);
        String str = this.product;
        // product is the only field hashed null-safely, adding 0 when it is null. id, themes and
        // assets are dereferenced directly, so they must be non-null for hashing.
        return this.assets.hashCode() + ((this.themes.hashCode() + Utils.hashCombineInt(this.minAppVersionCode, (iHashCombineString + (str == null ? 0 : str.hashCode())) * 31, 31)) * 31);
    }

    public final String toString() {
        // The output begins with Manifest rather than the class name.
        return "Manifest(id=" + this.id + ", version=" + this.version + ", title=" + this.title + ", author=" + this.author
                + ", product=" + this.product + ", minAppVersionCode=" + this.minAppVersionCode + ", themes=" + this.themes
                + ", assets=" + this.assets + ")";
    }
}
