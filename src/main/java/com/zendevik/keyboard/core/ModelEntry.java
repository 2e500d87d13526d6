/*
 * Describes one stored model folder as built by ModelStore.listModels: its folder id, display
 * name, directory and total size in bytes. equals compares all four fields by value.
 */
package com.zendevik.keyboard.core;

import app.settings.Utils;
import java.io.File;

public final class ModelEntry {
    public final String id;
    public final String name;
    public final File dir;
    public final long sizeBytes;

    public ModelEntry(String id, String name, File dir, long sizeBytes) {
        this.id = id;
        this.name = name;
        this.dir = dir;
        this.sizeBytes = sizeBytes;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ModelEntry)) return false;
        ModelEntry that = (ModelEntry) other;
        return CoreUtilKt.safeEquals(this.id, that.id) && CoreUtilKt.safeEquals(this.name, that.name)
                && CoreUtilKt.safeEquals(this.dir, that.dir) && this.sizeBytes == that.sizeBytes;
    }

    @Override
    public final int hashCode() {
        // Requires non-null id and dir, since both are dereferenced here even though equals
        // accepts nulls.
        return Long.hashCode(this.sizeBytes) + (this.dir.hashCode() + Utils.hashCombineString(this.name, this.id.hashCode() * 31, 31)) * 31;
    }

    @Override
    public final String toString() {
        return "Entry(id=" + this.id + ", name=" + this.name + ", dir=" + this.dir + ", sizeBytes=" + this.sizeBytes + ")";
    }
}
