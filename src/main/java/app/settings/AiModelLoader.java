package app.settings;

import com.zendevik.keyboard.core.KeySpec;
import com.zendevik.keyboard.core.LayoutPlan;
import com.zendevik.keyboard.core.ThemeSpec;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AiModelLoader {

    /**
     * 64-bit FNV-1a over the UTF-8 bytes of s. The n-gram files (ngrams.dat, tatoeba.dat) key
     * their entries by this hash, folded to 32 bits as (int) (h ^ (h >>> 32)).
     */
    public static long hash64(String s) {
        long h = 0xcbf29ce484222325L;
        for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
            h ^= b & 0xff;
            h *= 0x100000001b3L;
        }
        return h;
    }

    /**
     * Reads a plan written by LayoutPlan.serialize: "v2|" then rows "name:id@width@x,..." joined
     * by ";". Anything else, or a malformed entry, gives the default plan; rows the view always
     * builds (num, r3, bottom) are present even when the text left them out.
     */
    public static LayoutPlan parseLayout(String s) {
        if (s == null || !s.startsWith("v2|")) {
            return LayoutUtil.defaultLayout();
        }
        LinkedHashMap rows = new LinkedHashMap();
        try {
            for (String row : s.substring(3).split(";")) {
                int colon = row.indexOf(':');
                if (colon <= 0) {
                    continue;
                }
                ArrayList keys = new ArrayList();
                for (String key : row.substring(colon + 1).split(",")) {
                    String[] parts = key.split("@");
                    if (parts.length == 3) {
                        keys.add(new KeySpec(parts[0], Float.parseFloat(parts[1]), Float.parseFloat(parts[2])));
                    }
                }
                rows.put(row.substring(0, colon), keys);
            }
        } catch (NumberFormatException e) {
            return LayoutUtil.defaultLayout();
        }
        for (Object name : LayoutPlan.rowOrder) {
            if (!rows.containsKey(name)) {
                rows.put(name, new ArrayList());
            }
        }
        return new LayoutPlan(rows);
    }

    // "name=path;name2=path2" into an ordered map; entries without '=' are skipped.
    public static Map parseKeyImages(String s) {
        LinkedHashMap map = new LinkedHashMap();
        for (String entry : s.split(";")) {
            int eq = entry.indexOf('=');
            if (eq > 0) {
                map.put(entry.substring(0, eq), entry.substring(eq + 1));
            }
        }
        return map;
    }

    // Comma-separated AARRGGBB hex colours, e.g. "FFC8243A,FF1F2E6B"; unreadable entries are skipped.
    public static int[] parseColors(String s) {
        ArrayList colors = new ArrayList();
        for (String part : s.split(",")) {
            try {
                colors.add((int) Long.parseLong(part.trim(), 16));
            } catch (NumberFormatException e) {
                // not a colour
            }
        }
        int[] out = new int[colors.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = (Integer) colors.get(i);
        }
        return out;
    }

    // Changes whenever any theme field changes, so cached key bitmaps are rebuilt for a new theme.
    public static String themeSignature(ThemeSpec ts) {
        return ts.toString();
    }
}
