/*
 * Manages a root directory of model folders, each holding a model file, vocab.txt, merges.txt and
 * a meta.txt of key=value lines. importModelFolder takes a picked source folder, converts its
 * tokenizer JSON into vocab and merges text files, renames the model file and validates the
 * result. It then writes meta.txt and moves the folder under rootDir with a unique id, and its
 * finally block deletes whatever remains of the source. listModels reads back folders that have
 * both the model file and meta.txt, and openModel rebuilds a tokenizer from a listed entry.
 */
package com.zendevik.keyboard.core;

import java.io.UncheckedIOException;
import kotlin.text.StringsKt;
import kotlin.io.FilesKt;
import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.ArraysKt;
import app.settings.AiModelLoader;
import app.settings.SortComparator;
import kotlin.Pair;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public final class ModelStore {
    public final File rootDir;

    public ModelStore(File rootDir) {
        this.rootDir = rootDir;
    }

    /** Reads the key=value lines of a model folder's meta.txt; empty if the file is missing. */
    public static Map readMeta(File modelDir) {
        File metaFile = new File(modelDir, "meta.txt");
        if (!metaFile.exists()) metaFile = null;
        if (metaFile != null) {
            ArrayList lines = CoreUtilKt.readLinesFrom(metaFile);
            ArrayList pairs = new ArrayList();
            Iterator iterator = lines.iterator();
            while (iterator.hasNext()) {
                String line = (String) iterator.next();
                Pair pair;
                Integer separator = StringsKt.indexOf(line, '=', 0, false);
                // A missing separator or one at index 0 (an empty key) yields no pair, so that
                // line is skipped. The value keeps everything after the first '=', so name=a=b
                // gives key name and value a=b.
                if (separator <= 0) separator = null;
                if (separator == null) pair = null;
                else {
                    String key = line.substring(0, separator);
                    String value = line.substring(separator + 1);
                    pair = new Pair(key, value);
                }

                if (pair != null) pairs.add(pair);
            }

            // If a key appears twice, toMap keeps the later value.
            return MapsKt.toMap(pairs);
        }

        return MapsKt.emptyMap();
    }

    /**
     * Lowercases with Locale.ROOT, replaces pattern matches with dashes and trims dashes from both
     * ends. It falls back to model when nothing is left and caps the result at 40 characters.
     */
    public static String toFolderName(String name) {
        String folderName;
        String lower = name.toLowerCase(Locale.ROOT);
        Pattern pattern = Pattern.compile("");
        String dashed = pattern.matcher(lower).replaceAll("-");
        String trimmed = StringsKt.trim(dashed, new char[]{'-'});
        if (trimmed.length() == 0) folderName = "model";
        else folderName = trimmed;
        return StringsKt.take(folderName, 40);
    }

    /** Moves a picked model folder into the store; returns an error message, or null on success. */
    public final String importModelFolder(File srcRoot, String name) throws IOException {
        // Every failure before the move is reported as a returned message rather than an
        // exception, and the source folder is removed in each case.
        File rootDir = this.rootDir;
        try {
            ArrayList onnxFiles = new ArrayList();
            File[] files = srcRoot.listFiles();
            for (File file : files) {
                if (StringsKt.endsWith(file.getName(), "", false)) {
                    onnxFiles.add(file);
                }
            }
            // Exactly one candidate model file must be present; none or several yield an error
            // message that states the count found.
            if (onnxFiles.size() != 1) {
                return "Pick exactly one .onnx model file (found " + onnxFiles.size() + ")";
            }
            File tokenizerFile = null;
            File[] listFiles2 = srcRoot.listFiles();
            // The first file whose name starts with tokenizer and ends in .json is used, in
            // listFiles order, which the platform does not guarantee.
            for (File file : listFiles2) {
                if (StringsKt.endsWith(file.getName(), ".json", false) && StringsKt.startsWith(file.getName(), "tokenizer", false)) {
                    tokenizerFile = file;
                    break;
                }
            }
            if (tokenizerFile == null) {
                return "Also pick the model's tokenizer.json";
            }
            SplitResult tokenizer;
            try {
                // Any parse failure is returned as a message prefixed with the file name instead
                // of propagating.
                tokenizer = AiModelLoader.parseTokenizerJson(CoreUtilKt.readFileText(tokenizerFile));
            } catch (Exception ex) {
                return "tokenizer.json: " + ex.getMessage();
            }
            // words becomes vocab.txt with one token per line, and count is used as the bos id; a
            // token that contains a newline is rejected because it would split across two lines of
            // vocab.txt.
            String[] strings = tokenizer.words;
            int bos = tokenizer.count;

            for (String token : strings) {
                if (StringsKt.contains(token, '\n', false)) {
                    return "tokenizer has unsupported tokens";
                }
            }
            // vocab.txt and merges.txt are the files openModel later reads; each ends with a
            // newline.
            CoreUtilKt.writeText(new File(srcRoot, "vocab.txt"), (ArraysKt.joinToString(strings, "\n", "", "", -1, "...", null) + "\n"));
            CoreUtilKt.writeText(new File(srcRoot, "merges.txt"), (CollectionsKt.joinToString(tokenizer.spans, "\n", "", "", -1, "...", null) + "\n"));
            File modelFile = new File(srcRoot, "");
            if (!CoreUtilKt.safeEquals(onnxFiles.get(0), modelFile)) {
                ((File) onnxFiles.get(0)).renameTo(modelFile);
            }
            // The tokenizer JSON is deleted once its content has been written out as vocab and
            // merges, so it is not carried into the store.
            tokenizerFile.delete();
            String path = modelFile.getPath();
            // Validation runs on the renamed file with a tokenizer built from the same arrays. A
            // non-null result is returned as the error, and the source folder is then deleted
            // without being stored.
            String error = AiModelLoader.validateModel(path, new ByteLevelBpeTokenizer(strings, tokenizer.spans, bos));
            if (error != null) {
                return error;
            }
            // meta.txt is written only after validation passes, and listModels requires it, so a
            // folder that failed validation is never listed.
            CoreUtilKt.writeText(new File(srcRoot, "meta.txt"), ("name=" + name + "\nbos=" + bos + "\n"));
            String baseId = toFolderName(name);
            int suffix = 2;
            String id = baseId;
            // Appends -2, -3 and so on until the id names nothing in rootDir and is not bundled; a
            // base id b with b and b-2 already present ends at b-3.
            while (new File(rootDir, id).exists() || CoreUtilKt.safeEquals(id, "bundled")) {
                id = baseId + "-" + suffix++;
            }
            File target = new File(rootDir, id);
            rootDir.mkdirs();
            // renameTo can fail, for example across file systems, so copying is the fallback. A
            // copy error surfaces as UncheckedIOException, and the finally block still removes the
            // source.
            if (!srcRoot.renameTo(target)) {
                FilesKt.copyRecursively(srcRoot, target, false, (file, e) -> { throw new UncheckedIOException(e); });
            }
            return null;
        } finally {
            if (srcRoot.exists()) {
                FilesKt.deleteRecursively(srcRoot);
            }
        }
    }

    /**
     * A missing or unreadable root gives an empty list. The display name falls back to the folder
     * name when meta.txt has no name, and size sums only the lengths of the folder's direct
     * children.
     */
    public final List listModels() {
        File[] listFiles = rootDir.listFiles();
        if (listFiles == null) {
            listFiles = new File[0];
        }
        ArrayList modelDirs = new ArrayList();
        for (File file : listFiles) {
            if (!((file.isDirectory() && new File(file, "").exists() && new File(file, "meta.txt").exists()))) {
                continue;
            }
            modelDirs.add(file);
        }
        ArrayList entries = new ArrayList(CollectionsKt.collectionSizeOrDefault(modelDirs, 10));
        for (File file : (ArrayList<File>) modelDirs) {
            String name = file.getName();
            String displayName = (String) readMeta(file).get("name");
            if (displayName == null) {
                displayName = file.getName();
            }
            File[] children = file.listFiles();
            long size = 0L;
            for (File child : children) {
                size += child.length();
            }
            entries.add((new ModelEntry(name, displayName, file, size)));
        }
        return CollectionsKt.sortedWith(entries, new SortComparator(27));
    }

    /** Load a model folder back into (vocab, merges, bosId). */
    public static ByteLevelBpeTokenizer openModel(ModelEntry entry) throws IOException {
        File modelDir = entry.dir;
        // Throws FileNotFoundException if vocab.txt or merges.txt is missing from the entry's
        // folder.
        FileInputStream vocabFile = new FileInputStream(new File(modelDir, "vocab.txt"));
        FileInputStream mergesFile = new FileInputStream(new File(modelDir, "merges.txt"));
        // A missing or non-numeric value leaves the bos id at 0.
        String bosText = (String) readMeta(modelDir).get("");
        int bos = 0;
        if (bosText != null) {
            Integer parsed = StringsKt.toIntOrNull(bosText);
            if (parsed != null) {
                bos = parsed;
            }
        }
        return new ByteLevelBpeTokenizer(vocabFile, mergesFile, bos);
    }
}
