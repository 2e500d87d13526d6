/*
 * Day numbers and the pair text of the personal dictionary. toDay gives the calendar day of a time
 * in the phone's time zone, counted from 1970-01-01, so daily counters roll over at local
 * midnight. encodePairs writes the word pairs of a history entry as one line with no tab or line
 * break (each pair is "from|to", pairs are separated by ';', and '\', '|', ';', tab and line breaks
 * inside a word are escaped with '\'); decodePairs reads that line back.
 */
package util;

import app.common.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public final class LocaleData {
    private LocaleData() {
    }

    public static long toDay(long ms) {
        return Math.floorDiv(ms + TimeZone.getDefault().getOffset(ms), 86400000L);
    }

    public static String encodePairs(List pairs) {
        StringBuilder sb = new StringBuilder();
        for (Object o : pairs) {
            Pair pair = (Pair) o;
            if (sb.length() > 0) sb.append(';');
            escape(sb, String.valueOf(pair.first));
            sb.append('|');
            escape(sb, String.valueOf(pair.second));
        }
        return sb.toString();
    }

    public static List<Pair> decodePairs(String text) {
        ArrayList<Pair> pairs = new ArrayList<>();
        if (text == null || text.isEmpty()) return pairs;
        StringBuilder part = new StringBuilder();
        String from = null;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length()) {
                char next = text.charAt(++i);
                part.append(next == 't' ? '\t' : next == 'n' ? '\n' : next == 'r' ? '\r' : next);
            } else if (c == '|' && from == null) {
                from = part.toString();
                part.setLength(0);
            } else if (c == ';') {
                pairs.add(new Pair(from != null ? from : part.toString(), from != null ? part.toString() : ""));
                from = null;
                part.setLength(0);
            } else {
                part.append(c);
            }
        }
        pairs.add(new Pair(from != null ? from : part.toString(), from != null ? part.toString() : ""));
        return pairs;
    }

    private static void escape(StringBuilder sb, String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': case '|': case ';': sb.append('\\').append(c); break;
                case '\t': sb.append("\\t"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                default: sb.append(c);
            }
        }
    }
}
