/*
 * Value record of a file's name, size and SHA-256 string, compared and hashed on all three fields.
 */
package com.zendevik.keyboard.core;

public final class FileEntry {
    public final String name;
    public final long size;
    public final String sha256;

    public FileEntry(String name, long size, String sha256) {
        this.name = name;
        this.size = size;
        this.sha256 = sha256;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FileEntry)) {
            return false;
        }
        FileEntry fileEntry = (FileEntry) obj;
        return CoreUtilKt.safeEquals(this.name, fileEntry.name) && this.size == fileEntry.size && CoreUtilKt.safeEquals(this.sha256, fileEntry.sha256);
    }

    public final int hashCode() {
        // Combines name, size and sha256 in field order with multiplier 31, matching the fields
        // equals compares; note toString labels the type Entry.
        return this.sha256.hashCode() + ((Long.hashCode(this.size) + (this.name.hashCode() * 31)) * 31);
    }

    public final String toString() {
        return "Entry(name=" + this.name + ", size=" + this.size + ", sha256=" + this.sha256 + ")";
    }
}
