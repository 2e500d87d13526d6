/*
 * Reassembles a pack by streaming the chosen input parts, in list order, into a sequence of output
 * files described by sizedParts, checking SHA-256 hashes on both sides. download reads each input
 * part through the opener, hashes it and spreads its bytes across the output files.
 * advanceToNextPart closes an output file once its size is reached, compares its hash and opens
 * the next file. The current output stream, its digest, its index and its remaining byte count
 * live in mutable refs shared by the two methods. Each failure comes back as a message string, and
 * null means every file matched.
 */
package com.zendevik.keyboard.core;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import app.settings.AiModelLoader;
import app.settings.SettingsLambda;

/** Rebuilds a pack's files from the parts the user picked and checks every SHA-256 hash. */
public final class PackDownloader {

    public final String packId;

    public final List sizedParts;

    public final List parts;

    public PackDownloader(String prefix, String packId, ArrayList sizedParts, ArrayList parts) {
        this.packId = packId;
        this.sizedParts = sizedParts;
        this.parts = parts;
    }

    public final String download(SettingsLambda opener, File outDir) throws IOException, NoSuchAlgorithmException {
        outDir.mkdirs();
        // Bytes are read in 64 KiB chunks, and one chunk may straddle several output files.
        // sizedParts must not be empty, because its first entry is opened before anything is read.
        byte[] buf = new byte[65536];
        Ref.IntRef pi = new Ref.IntRef();
        Ref.LongRef remaining = new Ref.LongRef();
        remaining.element = ((FileEntry) sizedParts.get(0)).size;
        Ref.ObjectRef digest = new Ref.ObjectRef();
        digest.element = MessageDigest.getInstance("SHA-256");
        Ref.ObjectRef out = new Ref.ObjectRef();
        OutputStream stream = new FileOutputStream(new File(outDir, ((FileEntry) sizedParts.get(0)).name));
        // Output gets a 1 MiB buffer; advanceToNextPart repeats the same wrapping for each later
        // file.
        out.element = stream instanceof BufferedOutputStream ? (BufferedOutputStream) stream
                : new BufferedOutputStream(stream, 1048576);
        String problem = null;
        // Missing, incomplete and damaged parts ignore errors from closing the output; the other results do not.
        boolean quietClose = true;
        try {
            done:
            {
                // Runs once before any input is read, so that leading output files of size zero
                // are checked and skipped.
                problem = advanceToNextPart(remaining, pi, this, out, digest, outDir);
                if (problem != null) {
                    quietClose = false;
                    break done;
                }
                for (Object item : this.parts) {
                    FileEntry part = (FileEntry) item;
                    MessageDigest partDigest = MessageDigest.getInstance("SHA-256");
                    // A null stream from the opener is reported as a missing part.
                    InputStream input = (InputStream) opener.invoke(part.name);
                    if (input == null) {
                        problem = "Missing part " + part.name + " \u2013 select all parts together";
                        break done;
                    }
                    long copied = 0L;
                    try {
                        reading:
                        while (true) {
                            int read = input.read(buf);
                            if (read < 0) {
                                break;
                            }
                            partDigest.update(buf, 0, read);
                            copied += read;
                            // The oversize check runs before the chunk is written, so the excess
                            // bytes never reach an output file.
                            if (copied > part.size) {
                                problem = part.name + " is larger than expected";
                                break;
                            }
                            // Spread the chunk over the pack files, finishing each one as it fills up.
                            int offset = 0;
                            while (offset < read) {
                                // Reached when every output file is already complete but input
                                // bytes remain.
                                if (pi.element >= sizedParts.size()) {
                                    problem = "pack has extra data";
                                    break reading;
                                }
                                // Example: with 65536 bytes read and 10000 left in the current
                                // file, 10000 bytes are written and remaining drops to 0.
                                // advanceToNextPart then opens the next file, and the next pass of
                                // this loop writes the other 55536 bytes.
                                int count = (int) Math.min(read - offset, remaining.element);
                                ((BufferedOutputStream) out.element).write(buf, offset, count);
                                ((MessageDigest) digest.element).update(buf, offset, count);
                                remaining.element -= count;
                                offset += count;
                                problem = advanceToNextPart(remaining, pi, this, out, digest, outDir);
                                if (problem != null) {
                                    break reading;
                                }
                            }
                        }
                    } catch (Throwable error) {
                        // Closes the input with the thrown error attached, then rethrows that
                        // error unchanged.
                        CoreUtilKt.closeFinally(input, error);
                        throw error;
                    }
                    CoreUtilKt.closeFinally(input, null);
                    if (problem != null) {
                        quietClose = false;
                        break done;
                    }
                    // A part that ended early is reported with its byte counts, for example 900 of
                    // 1000 bytes.
                    if (copied != part.size) {
                        problem = part.name + " is incomplete (" + copied + " of " + part.size
                                + " bytes) \u2013 copy it again";
                        break done;
                    }
                    byte[] partHash = partDigest.digest();
                    CoreUtilKt.checkNotNullExpr(partHash, "digest(...)");
                    // Each whole input part must match its own listed hash, separately from the
                    // hashes of the output files.
                    if (!CoreUtilKt.safeEquals(AiModelLoader.toHex(partHash), part.sha256)) {
                        problem = part.name + " is damaged (checksum mismatch)";
                        break done;
                    }
                }
                // Every output file must have been completed. If the input parts supplied fewer
                // bytes than sizedParts add up to, the index stops short.
                problem = pi.element == sizedParts.size() ? null : "pack is incomplete";
            }
        } catch (Throwable error) {
            // On any exception the current output is closed, errors from closing are swallowed,
            // and the original error propagates.
            try {
                ((BufferedOutputStream) out.element).close();
            } catch (Exception ignored) {
            }
            throw error;
        }
        if (quietClose) {
            try {
                ((BufferedOutputStream) out.element).close();
            } catch (Exception ignored) {
            }
        } else {
            ((BufferedOutputStream) out.element).close();
        }
        return problem;
    }

    /** Finishes every pack file that is full, checks its hash and opens the next one. */
    public static final String advanceToNextPart(Ref.LongRef remaining, Ref.IntRef partIndex, PackDownloader pack,
            Ref.ObjectRef out, Ref.ObjectRef digest, File outDir) throws IOException, NoSuchAlgorithmException {
        // Looping instead of checking once lets several consecutive zero-size files be completed
        // in one call.
        while (remaining.element == 0L && partIndex.element < pack.sizedParts.size()) {
            ((BufferedOutputStream) out.element).close();
            byte[] partHash = ((MessageDigest) digest.element).digest();
            CoreUtilKt.checkNotNullExpr(partHash, "digest(...)");
            final String actualHash = AiModelLoader.toHex(partHash);
            List sizedParts = pack.sizedParts;
            if (!CoreUtilKt.safeEquals(actualHash, ((FileEntry) sizedParts.get(partIndex.element)).sha256)) {
                return ((FileEntry) sizedParts.get(partIndex.element)).name + " is damaged (checksum mismatch)";
            }
            // After the last file the index equals the list size and no new file is opened, which
            // download treats as success. out then still holds the closed stream.
            if (++partIndex.element < sizedParts.size()) {
                remaining.element = ((FileEntry) sizedParts.get(partIndex.element)).size;
                digest.element = MessageDigest.getInstance("SHA-256");
                OutputStream stream = new FileOutputStream(
                        new File(outDir, ((FileEntry) sizedParts.get(partIndex.element)).name));
                out.element = stream instanceof BufferedOutputStream ? (BufferedOutputStream) stream
                        : new BufferedOutputStream(stream, 1048576);
            }
        }
        return null;
    }

    /**
     * Returns the names of the picked parts, in parts order, that are absent from available. A
     * duplicate name appears as often as it occurs in parts.
     */
    public final ArrayList missingParts(Set available) {
        CoreUtilKt.checkParameterNotNull(available, "available");
        final Iterable parts = this.parts;
        final ArrayList names = new ArrayList(CollectionsKt.collectionSizeOrDefault(parts, 10));
        for (Object item : parts) {
            names.add(((FileEntry) item).name);
        }
        final ArrayList missing = new ArrayList();
        for (Object name : names) {
            if (!available.contains((String) name)) {
                missing.add(name);
            }
        }
        return missing;
    }
}
