/*
 * Converts keyboard settings plus a block of personal text to a sectioned backup text, and parses
 * that text back. serializeBackup writes two header lines and a [settings] section, where each
 * entry holds an escaped key, a one-character type tag and an escaped value separated by tabs,
 * then a [personal] section holding the given text unchanged. parseBackup checks the first part,
 * scans forward to [settings], reads entries until [personal], and joins every later part back
 * into the personal text. Both directions drop the keys in reservedKeys.
 */
package com.zendevik.keyboard.core;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public abstract class BackupFormat {
    // Keys never written to or read from a backup.
    public static final Set reservedKeys =
        CoreUtilKt.setOf(new String[] { "lockPin", "locked", "editLayoutRequest", "lastSeenVersion", "lastSeenVersionIme" });

    /**
     * A value whose type is not one of the five checked gets no line at all, and neither do null
     * values or reserved keys.
     */
    public static String serializeBackup(String personalJson, Map settings) {
        StringBuilder sb;
        sb = new StringBuilder();
        sb.append("#sentrite-backup v1\n");
        sb.append(("#app 1.7.164\n"));
        sb.append("[settings]\n");
        // Copying into a TreeMap writes entries in sorted key order, so the same settings always
        // produce the same text; TreeMap's natural ordering throws NullPointerException on a null
        // key.
        Iterator iterator = new TreeMap(settings).entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = ((Map.Entry) iterator.next());
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            if (reservedKeys.contains(key)) continue;
            if (value == null) continue;
            // Type tag: B, I, L, F or S.
            if ((value instanceof Boolean)) {

                // Each branch writes escaped key, tab, the tag character, tab, escaped value and
                // newline, so an Integer setting size of 3 gives the line size, tab, Integer tag,
                // tab, 3.
                int code = 66;
                sb.append(escape(key)).append('\t').append((char) code).append('\t').append(escape(value.toString())).append('\n');
            }
            if (value instanceof Integer) {
                int code = 73;
                sb.append(escape(key)).append('\t').append((char) code).append('\t').append(escape(value.toString())).append('\n');
            }
            if (value instanceof Long) {
                int code = 76;
                sb.append(escape(key)).append('\t').append((char) code).append('\t').append(escape(value.toString())).append('\n');
            }
            if (value instanceof Float) {
                int code = 70;
                sb.append(escape(key)).append('\t').append((char) code).append('\t').append(escape(value.toString())).append('\n');
            }
            if (value instanceof String) {
                int code = 83;
                sb.append(escape(key)).append('\t').append((char) code).append('\t').append(escape(value.toString())).append('\n');
            }
        }
        // personalJson is appended without escaping and without a trailing newline, so it has to
        // be the last section; parseBackup treats everything after the [personal] marker as this
        // text.
        sb.append("[personal]\n");
        sb.append(personalJson);
        String result = sb.toString();

        return result;
    }

    /**
     * Backslashes are doubled before anything else so that unescape can tell them apart from its
     * escape pairs. Newline, tab and carriage return are then removed, because a tab separates
     * fields and a newline ends an entry. For example, a\b followed by a tab and c becomes a\\bc.
     */
    public static String escape(String s) {
        s = StringsKt.replace(s, "\\", "\\\\", false);
        s = StringsKt.replace(s, "\n", "", false);
        s = StringsKt.replace(s, "\t", "", false);
        s = StringsKt.replace(s, "\r", "", false);

        return s;
    }

    /**
     * Throws IllegalArgumentException when the split yields nothing or the trimmed first part
     * matches neither accepted header. A bad entry is dropped on its own instead of failing the
     * whole import.
     */
    public static ParsedBackup parseBackup(String raw) {
        List spanList = StringsKt.split(raw, new char[]{}, false, 0);
        if (spanList.isEmpty() || !StringsKt.trim((String) spanList.get(0)).toString().equals("#sentrite-backup v1") && !StringsKt.trim((String) spanList.get(0)).toString().equals("#correctfull-backup v1")) {
            throw new IllegalArgumentException("Not a Sentrite Keyboard backup file".toString());
        }
        LinkedHashMap parsedSettings = new LinkedHashMap();
        // Skips any parts between the header and [settings]. If [settings] never appears, i passes
        // the end, both later steps do nothing, and the result has empty settings and empty
        // personal text.
        int i = 1;
        while (i < spanList.size() && !String.valueOf(spanList.get(i)).equals("[settings]")) {
            i++;
        }
        i++;
        while (i < spanList.size() && !String.valueOf(spanList.get(i)).equals("[personal]")) {
            Object obj = spanList.get(i);
            // The next index is taken before parsing so that the loop still advances when an entry
            // is skipped or fails to parse.
            int i2 = i + 1;
            // The limit of 3 keeps anything past the second split inside the value part; entries
            // with fewer than three parts are ignored.
            List parts = StringsKt.split((CharSequence) obj, new char[]{}, false, 3);
            if (parts.size() >= 3) {
                String key = unescape((String) parts.get(0));
                if (!reservedKeys.contains(key)) {
                    String type = (String) parts.get(1);
                    String raw2 = unescape((String) parts.get(2));
                    // Values with an unknown type tag stay strings.
                    Object value = raw2;
                    try {
                        // A one-character String's hashCode equals its char value, so each case
                        // matches the tag written with that code. The string tag (83) has no case,
                        // so such values stay strings.
                        switch (type.hashCode()) {
                            case 66:
                                if (type.equals("")) value = Boolean.parseBoolean(raw2);
                                break;
                            case 70:
                                if (type.equals("")) value = Float.parseFloat(raw2);
                                break;
                            case 73:
                                if (type.equals("")) value = Integer.parseInt(raw2);
                                break;
                            case 76:
                                if (type.equals("")) value = Long.parseLong(raw2);
                                break;
                            default:
                                break;
                        }
                        // A NumberFormatException from one of the parse calls skips this put, so a
                        // malformed number drops only that one setting.
                        parsedSettings.put(key, value);
                    } catch (Exception ignored) {

                    }
                }
            }
            i = i2;
        }

        // Steps past the [personal] marker; every part after it is joined with newlines, or the
        // personal text is empty when nothing follows.
        i++;
        if (i < spanList.size()) {

            List drop2 = CollectionsKt.drop(spanList, i);
            return new ParsedBackup(CollectionsKt.joinToString(drop2, "\n", "", "", -1, "...", null), parsedSettings);
        }
        String personal = "";
        return new ParsedBackup(personal, parsedSettings);
    }

    /**
     * Turns backslash followed by n, t or r into newline, tab or carriage return, and any other
     * backslash pair into its second character, which undoes escape's doubling: a\\b becomes a\b.
     * A lone trailing backslash is kept as it is.
     */
    public static String unescape(String s) {
        StringBuilder stringBuilder = new StringBuilder();
        int i = 0;
        while (i < s.length()) {
            char ch = s.charAt(i);
            if (ch == '\\' && i + 1 < s.length()) {
                char next = s.charAt(i + 1);
                if (next == 'n') {
                    stringBuilder.append('\n');
                } else if (next == 't') {
                    stringBuilder.append('\t');
                } else if (next == 'r') {
                    stringBuilder.append('\r');
                } else {
                    stringBuilder.append(next);
                }
                i += 2;
            } else {
                stringBuilder.append(ch);
                i++;
            }
        }
        String result = stringBuilder.toString();

        return result;
    }
}
