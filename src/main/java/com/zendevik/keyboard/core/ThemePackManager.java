/*
 * Installs theme packs from zip streams and publishes the installed ones. installPack extracts
 * entries into a hidden staging directory under file-count and size limits, validates pack.json
 * through parsePackManifest, checks each listed asset was extracted, then swaps the result into a
 * directory named by the pack id. reloadPacks, also reached through rescan, rereads every
 * non-hidden pack directory and replaces the two volatile lists; installPack does not refresh them
 * itself, so a reload has to follow an install.
 */
package com.zendevik.keyboard.core;

import kotlin.text.StringsKt;
import kotlin.io.FilesKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.settings.AiModelLoader;
import app.settings.Utils;

public abstract class ThemePackManager {

    /**
     * Whole-string match of 3 to 40 lowercase letters, digits or underscores; the id also names
     * the install directory, which lets reloadPacks require the two to agree.
     */
    public static final Regex ID_PATTERN = new Regex("[a-z0-9_]{3,40}");

    /**
     * Whole-string match of 1 to 64 letters, digits, '_', '.' or '-' followed by a png, webp, jpg
     * or jpeg extension; '/' is not allowed, so an accepted name is a single file directly inside
     * the pack directory.
     */
    public static final Regex ASSET_PATTERN = new Regex("[A-Za-z0-9_.-]{1,64}\\.(png|webp|jpg|jpeg)");

    /**
     * reloadPacks replaces the whole list with one volatile write, so a reader gets a complete
     * list from one scan.
     */
    public static volatile List<PackManifest> installedPacks = CollectionsKt.emptyList();

    /**
     * Resolved ThemeSpec of each theme of each accepted pack, in directory-name order, assigned
     * right after installedPacks.
     */
    public static volatile List resolvedAssets = CollectionsKt.emptyList();

    // Extracts into a staging directory, validates the manifest, then moves it into place.
    public static PackManifest installPack(InputStream stream, File destinationDir) throws ClipFormatException, IOException {
        destinationDir.mkdirs();
        // The leading dot keeps reloadPacks from loading a half-extracted pack, and the nanoTime
        // suffix separates this staging directory from earlier ones.
        File staging = new File(destinationDir, ".incoming-" + System.nanoTime());
        staging.mkdirs();
        try {
            ZipInputStream zip = new ZipInputStream(stream instanceof BufferedInputStream ? (BufferedInputStream) stream : new BufferedInputStream(stream, 8192));
            try {
                byte[] buffer = new byte[16384];
                int fileCount = 0;
                long totalBytes = 0L;
                while (true) {
                    ZipEntry entry = zip.getNextEntry();
                    if (entry == null) {
                        break;
                    }
                    // Directory entries are skipped and do not count toward the 40-file limit.
                    if (entry.isDirectory()) {
                        continue;
                    }
                    fileCount++;
                    if (fileCount > 40) {
                        throw new ClipFormatException("too many files in the pack", 0);
                    }
                    String name = entry.getName();
                    // Only pack.json and names matching ASSET_PATTERN are written; any other name,
                    // including one containing a path, aborts the whole install.
                    if (!CoreUtilKt.safeEquals(name, "pack.json")) {
                        CoreUtilKt.checkNotNull(name);
                        if (!ASSET_PATTERN.matches(name)) {
                            throw new ClipFormatException("unexpected file \"" + name + "\" in the pack");
                        }
                    }
                    File target = new File(staging, name);
                    // A repeated entry name overwrites the earlier file, yet its bytes still count
                    // toward the pack total.
                    FileOutputStream out = new FileOutputStream(target);
                    try {
                        long fileBytes = 0L;
                        while (true) {
                            int read = zip.read(buffer);
                            if (read < 0) {
                                break;
                            }
                            fileBytes += read;
                            totalBytes += (long) read;
                            // Limits are 6 MiB per file and 12 MiB for the whole pack, checked
                            // before each write, so an oversized entry stops within one 16 KB
                            // buffer of the limit.
                            if (fileBytes > 6291456 || totalBytes > 12582912) {
                                throw new ClipFormatException("pack is too large", 0);
                            }
                            out.write(buffer, 0, read);
                        }
                    } catch (Throwable th) {
                        // On failure the output file is closed with the error passed along and the
                        // error is rethrown; the outer finally then removes staging.
                        CoreUtilKt.closeFinally(out, th);
                        throw th;
                    }
                    CoreUtilKt.closeFinally(out, null);
                }
            } catch (Throwable th) {
                CoreUtilKt.closeFinally(zip, th);
                throw th;
            }
            CoreUtilKt.closeFinally(zip, null);
            File manifestFile = new File(staging, "pack.json");
            if (!manifestFile.exists()) {
                throw new ClipFormatException("pack.json missing", 0);
            }
            PackManifest manifest = parsePackManifest(CoreUtilKt.readFileText(manifestFile));
            // Every asset the manifest lists must have been extracted; since parsePackManifest
            // requires each pack: image to be listed, every image an installed pack refers to
            // exists on disk.
            for (String assetName : (List<String>) manifest.assets) {
                if (!new File(staging, assetName).exists()) {
                    throw new ClipFormatException("asset " + assetName + " missing from the zip");
                }
            }
            File finalDir = new File(destinationDir, manifest.id);
            // Any current install is moved aside rather than deleted, so it can be put back if the
            // new directory cannot be renamed into place.
            File previous = new File(destinationDir, ".previous-" + System.nanoTime());
            if (finalDir.exists() && !finalDir.renameTo(previous)) {
                throw new ClipFormatException("could not install the pack", 0);
            }
            if (!staging.renameTo(finalDir)) {
                // Tries to restore the old pack; when there was no earlier install, previous does
                // not exist and this rename just returns false.
                previous.renameTo(finalDir);
                throw new ClipFormatException("could not install the pack", 0);
            }
            // The old pack is deleted only once the new one is in place.
            if (previous.exists()) {
                FilesKt.deleteRecursively(previous);
            }
            return manifest;
        } finally {
            // After a successful rename staging no longer exists, so this removes extracted files
            // only when the install failed.
            if (staging.exists()) {
                FilesKt.deleteRecursively(staging);
            }
        }
    }

    // The packs directory read again, after a pack was removed.
    public static void rescan(File root) {
        reloadPacks(root);
    }

    public static void reloadPacks(File root) {
        List installed = new ArrayList();
        List assets = new ArrayList();
        // listFiles returns null when root cannot be listed as a directory; both lists are then
        // published empty.
        File[] entries = root.listFiles();
        if (entries != null) {
            List dirs = new ArrayList();
            for (File it : entries) {
                if (it.isDirectory()) {
                    String name = it.getName();
                    CoreUtilKt.checkNotNullExpr(name, "getName(...)");
                    // Skips dot-prefixed directories, which include the .incoming- and .previous-
                    // directories that installPack creates.
                    if (!StringsKt.startsWith(name, ".", false)) {
                        dirs.add(it);
                    }
                }
            }
            // Sorting by name with SortComparator2 mode 7 makes the published order independent of
            // the order listFiles returns.
            List sorted = CollectionsKt.sortedWith(dirs, new SortComparator2(7));
            for (Object p : sorted) {
                File dir = (File) p;
                try {
                    PackManifest manifest = parsePackManifest(CoreUtilKt.readFileText(new File(dir, "pack.json")));
                    // A pack is accepted only if its manifest id equals its directory name, so a
                    // renamed directory is ignored.
                    if (CoreUtilKt.safeEquals(manifest.id, dir.getName())) {
                        installed.add(manifest);
                        for (Object r : manifest.themes) {
                            PackTheme theme = (PackTheme) r;
                            // Image references are resolved against this pack's directory, so the
                            // published specs hold absolute paths.
                            assets.add(resolvePackSpec(theme.spec, dir));
                        }
                    }
                } catch (Exception e) {
                    // broken packs are skipped
                }
            }
        }
        installedPacks = installed;
        resolvedAssets = assets;
    }

    /**
     * Validates pack.json text and builds its manifest, throwing ClipFormatException with a
     * readable reason at the first broken rule; installPack and reloadPacks both call it, so a
     * rule added here also hides already-installed packs that break it.
     */
    public static PackManifest parsePackManifest(String text) throws ClipFormatException {
        Serializable value;
        try {
            // Any exception from the parser becomes a ClipFormatException carrying the parser's
            // message.
            JsonParser parser = new JsonParser(text);
            value = parser.parseValue();
            parser.skipWhitespace();
        } catch (Exception e) {
            throw new ClipFormatException("pack.json is not valid JSON: " + e.getMessage());
        }
        Map json = value instanceof Map ? (Map) value : null;
        if (json == null) {
            throw new ClipFormatException("pack.json must be an object", 0);
        }
        if (!CoreUtilKt.safeEquals(json.get("format"), "sentrite-theme-pack")) {
            throw new ClipFormatException("not a Sentrite theme pack", 0);
        }
        Object formatVersionRaw = json.get("formatVersion");
        Number formatNumber = (Number) (formatVersionRaw instanceof Number ? (Number) formatVersionRaw : null);
        if (formatNumber == null) {
            throw new ClipFormatException("formatVersion missing", 0);
        }
        int formatVersion = formatNumber.intValue();
        // Only format version 1 is accepted, after intValue truncates the number; every other
        // value is rejected.
        if (formatVersion < 1 || formatVersion > 1) {
            throw new ClipFormatException(Utils.concatWithInt("pack format ", formatVersion, " is newer than this app supports (1)"));
        }
        Object idRaw = json.get("id");
        String id = (String) (idRaw instanceof String ? (String) idRaw : null);
        if (id == null) {
            throw new ClipFormatException("id missing", 0);
        }
        if (!ID_PATTERN.matches(id)) {
            throw new ClipFormatException(Utils.concatAppend("bad id \"", id, "\" (a-z, 0-9, _; 3-40 chars)"));
        }
        Object versionRaw = json.get("version");
        Number versionNumber = (Number) (versionRaw instanceof Number ? (Number) versionRaw : null);
        // version and minAppVersionCode are optional and default to 1 and 0; non-numeric values
        // count as missing.
        int version = versionNumber != null ? versionNumber.intValue() : 1;
        int minAppVersionCode = 0;
        Object minAppRaw = json.get("minAppVersionCode");
        Number minAppNumber = (Number) (minAppRaw instanceof Number ? (Number) minAppRaw : null);
        if (minAppNumber != null) {
            minAppVersionCode = minAppNumber.intValue();
        }
        if (minAppVersionCode > 189) {
            throw new ClipFormatException(Utils.concatWithInt("needs a newer Sentrite (version code ", minAppVersionCode, ")"));
        }
        Object productRaw = json.get("product");
        String product = productRaw instanceof String ? (String) productRaw : null;
        if (product == null || product.length() <= 0) {
            product = null;
        }
        // When given, product must equal ThemeCatalog2.themeId of the pack id; it also decides
        // below whether each parsed theme records the pack id.
        if (product != null && !CoreUtilKt.safeEquals(product, ThemeCatalog2.themeId(id))) {
            throw new ClipFormatException("product must be " + ThemeCatalog2.themeId(id));
        }
        Object assetsRaw = json.get("assets");
        Iterable assetList = assetsRaw instanceof List ? (List) assetsRaw : null;
        List assets;
        // A missing or non-list assets value means no assets; a list containing any non-string
        // entry is rejected.
        if (assetList != null) {
            List out = new ArrayList(CollectionsKt.collectionSizeOrDefault(assetList, 10));
            for (Object item : assetList) {
                String name = item instanceof String ? (String) item : null;
                if (name == null) {
                    throw new ClipFormatException("asset names must be strings", 0);
                }
                out.add(name);
            }
            assets = out;
        } else {
            assets = CollectionsKt.emptyList();
        }
        for (Object asset : assets) {
            String assetName = (String) asset;
            if (!ASSET_PATTERN.matches(assetName)) {
                throw new ClipFormatException(Utils.concatAppend("bad asset name \"", assetName, "\""));
            }
        }
        Object themesRaw = json.get("themes");
        List themesList = themesRaw instanceof List ? (List) themesRaw : null;
        // themes must be a list of 1 to 12 entries; an empty list fails the same check as an
        // oversized one.
        if (themesList == null) {
            throw new ClipFormatException("themes missing", 0);
        }
        if (themesList.isEmpty() || themesList.size() > 12) {
            throw new ClipFormatException("a pack has 1-12 themes", 0);
        }
        ArrayList out = new ArrayList(CollectionsKt.collectionSizeOrDefault(themesList, 10));
        for (Object item : themesList) {
            Map theme = item instanceof Map ? (Map) item : null;
            if (theme == null) {
                throw new ClipFormatException("theme must be an object", 0);
            }
            Object specRaw = theme.get("spec");
            String specText = (String) (specRaw instanceof String ? (String) specRaw : null);
            if (specText == null) {
                throw new ClipFormatException("theme spec missing", 0);
            }
            if (!StringsKt.startsWith(specText, "name=", false)) {
                throw new ClipFormatException("theme spec must start with name=", 0);
            }
            ThemeSpec parsed = AiModelLoader.parseSpec(specText);
            // Checks every per-key image plus the background and key image: an empty name means no
            // image, and any other must be pack:NAME with NAME listed in assets, so "pack:bg.png"
            // needs "bg.png" in assets.
            for (String imgName : (ArrayList<String>) CollectionsKt.plus(AiModelLoader.parseKeyImages(parsed.keyImages).values(), CoreUtilKt.listOf(new String[]{parsed.bgImage, parsed.keyImage}))) {
                if (imgName.length() > 0) {
                    if (!StringsKt.startsWith(imgName, "pack:", false)) {
                        throw new ClipFormatException("images must be pack: references", 0);
                    }
                    if (!assets.contains(StringsKt.removePrefix(imgName, "pack:"))) {
                        throw new ClipFormatException(Utils.concatAppend("image ", StringsKt.removePrefix(imgName, "pack:"), " is not listed in assets"));
                    }
                }
            }
            // pack holds the pack id only for packs that declare a product; otherwise it is empty.
            parsed.pack = product != null ? id : "";
            Object previewRaw = theme.get("preview");
            String previewName = previewRaw instanceof String ? (String) previewRaw : null;
            if (previewName == null) {
                previewName = "";
            }
            // preview is optional, but a non-empty one must be a listed asset.
            if (previewName.length() > 0 && !assets.contains(previewName)) {
                throw new ClipFormatException(Utils.concatAppend("preview ", previewName, " is not listed in assets"));
            }
            Object categoryRaw = theme.get("category");
            String categoryValue = (String) (categoryRaw instanceof String ? (String) categoryRaw : null);
            String category = categoryValue == null ? "" : categoryValue;
            Object descriptionRaw = theme.get("description");
            String description = (String) (descriptionRaw instanceof String ? (String) descriptionRaw : null);
            // Free-text fields are shortened: category to 30, description to 200, title and author
            // to 60 characters, and a missing title falls back to the id.
            String shortDescription = StringsKt.take(description == null ? "" : description, 200);
            PackTheme packTheme = new PackTheme(parsed, StringsKt.take(category, 30), shortDescription, previewName);
            out.add(packTheme);
        }
        Object titleRaw = json.get("title");
        String shortTitle = titleRaw instanceof String ? (String) titleRaw : null;
        if (shortTitle == null) {
            shortTitle = id;
        }
        String shorterTitle = StringsKt.take(shortTitle, 60);
        Object authorRaw = json.get("author");
        String author = (String) (authorRaw instanceof String ? (String) authorRaw : null);
        String shortAuthor = StringsKt.take(author == null ? "" : author, 60);
        PackManifest manifest = new PackManifest(id, version, shorterTitle, shortAuthor, product, minAppVersionCode, out, assets);
        return manifest;
    }

    /**
     * Resolves the background, key image and every per-key image of spec against dir and passes
     * the results to ThemeSpec.copy; the LinkedHashMap keeps the key order parseKeyImages
     * produced.
     */
    public static ThemeSpec resolvePackSpec(ThemeSpec spec, File dir) {
        CoreUtilKt.checkParameterNotNull(spec, "spec");
        String resolvedBg = resolveAssetPath(dir, spec.bgImage);
        CoreUtilKt.checkNotNullExpr(resolvedBg, "resolve$r(...)");
        String resolvedKey = resolveAssetPath(dir, spec.keyImage);
        CoreUtilKt.checkNotNullExpr(resolvedKey, "resolve$r(...)");
        Map map = AiModelLoader.parseKeyImages(spec.keyImages);
        Map m = new LinkedHashMap(CoreUtilKt.hashMapCapacity(map.size()));
        for (Object it : map.entrySet()) {
            Map.Entry entry = (Map.Entry) it;
            m.put(entry.getKey(), resolveAssetPath(dir, (String) entry.getValue()));
        }
        return ThemeSpec.copy(spec, null, resolvedBg, resolvedKey, AiModelLoader.formatKeyImages(m), -1627389953);
    }

    /**
     * Turns "pack:bg.png" into the absolute path of bg.png inside file; a string without the
     * prefix is returned unchanged.
     */
    public static final String resolveAssetPath(File file, String str) {
        if (StringsKt.startsWith(str, "pack:", false)) {
            return new File(file, StringsKt.removePrefix(str, "pack:")).getAbsolutePath();
        }
        return str;
    }
}
