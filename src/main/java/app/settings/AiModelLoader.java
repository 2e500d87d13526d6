package app.settings;

import com.zendevik.keyboard.core.KeySpec;
import com.zendevik.keyboard.core.LayoutPlan;
import com.zendevik.keyboard.core.ThemeSpec;
import android.content.Context;
import app.common.Triple;
import com.zendevik.keyboard.core.ByteLevelBpeTokenizer;
import com.zendevik.keyboard.core.Clip;
import com.zendevik.keyboard.core.ClipHistory;
import com.zendevik.keyboard.core.ColorMath;
import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.FloatBufferBatch;
import com.zendevik.keyboard.core.JsonParser;
import com.zendevik.keyboard.core.KbSettings;
import com.zendevik.keyboard.core.LanguageModel;
import com.zendevik.keyboard.core.ModelEntry;
import com.zendevik.keyboard.core.ModelOutput;
import com.zendevik.keyboard.core.ModelStore;
import com.zendevik.keyboard.core.RunningMean;
import com.zendevik.keyboard.core.SplitResult;
import com.zendevik.keyboard.core.ThemeState;
import com.zendevik.keyboard.core.TouchModel;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AiModelLoader {

    /** The loaded language model, or null; set by loadModel, cleared by the unload tasks. */
    public static volatile LanguageModel model;
    /** Bumped by every unload, so a load or unload queued before it can tell it is stale. */
    public static volatile int loadGeneration;
    /** Set while a DelayedMenuTask load is queued, so the keyboard queues only one. */
    public static volatile boolean loadPending;
    /** The AI mode (KbSettings.aiMode) the loaded model was opened for; 0 when none is loaded. */
    public static volatile int modelMode;
    /** Which model is loaded and with how many threads, e.g. "tiny:2"; "" when none is. */
    public static volatile String modelKey = "";

    /**
     * Loads the chosen model (KbSettings.activeModel, an imported ModelStore folder under
     * filesDir/models) with the threads of the AI mode: 1 for battery saver, 2 balanced, 4 max.
     * Nothing loads where ONNX Runtime has no native library for the device's ABI, or for the
     * built-in model, whose files this app does not carry. The caller compares loadGeneration.
     */
    public static void loadModel(Context ctx, int mode) throws Exception {
        if (mode <= 0 || !ColorMath.INSTANCE.isNativeAbiSupported()) {
            return;
        }
        KbSettings s = ThemeState.sanitizeTheme(CoreUtilKt.loadSettings(ctx));
        int threads = mode == 1 ? 1 : mode == 2 ? 2 : 4;
        for (Object o : new ModelStore(new File(ctx.getFilesDir(), "models")).listModels()) {
            ModelEntry entry = (ModelEntry) o;
            File[] onnx = entry.dir.listFiles((dir, name) -> name.endsWith(".onnx"));
            if (entry.id.equals(s.activeModel) && onnx != null && onnx.length == 1) {
                model = new LanguageModel(onnx[0].getPath(), ModelStore.openModel(entry), threads);
                modelMode = mode;
                modelKey = entry.id + ":" + threads;
                return;
            }
        }
    }

    /**
     * Reads a Hugging Face tokenizer.json (byte-level BPE): words = vocabulary by id, with the
     * added tokens; spans = merges as "left right"; count = the BOS id, the first special added
     * token (0 when there is none). Throws with a message when the file is not such a tokenizer.
     */
    public static SplitResult parseTokenizerJson(String json) {
        Object root = new JsonParser(json).parseValue();
        Object m = root instanceof Map ? ((Map) root).get("model") : null;
        if (!(m instanceof Map) || !(((Map) m).get("vocab") instanceof Map)) {
            throw new IllegalArgumentException("no model.vocab");
        }
        Object type = ((Map) m).get("type");
        if (type != null && !"BPE".equals(type)) {
            throw new IllegalArgumentException("only BPE tokenizers are supported (this one: " + type + ")");
        }
        LinkedHashMap ids = new LinkedHashMap((Map) ((Map) m).get("vocab"));
        int bos = -1;
        Object added = ((Map) root).get("added_tokens");
        if (added instanceof List) {
            for (Object a : (List) added) {
                Map t = (Map) a;
                int id = ((Number) t.get("id")).intValue();
                ids.put(t.get("content"), id);
                if (Boolean.TRUE.equals(t.get("special")) && (bos < 0 || id < bos)) {
                    bos = id;
                }
            }
        }
        int size = 0;
        for (Object id : ids.values()) {
            size = Math.max(size, ((Number) id).intValue() + 1);
        }
        String[] words = new String[size];
        java.util.Arrays.fill(words, "");
        for (Object e : ids.entrySet()) {
            words[((Number) ((Map.Entry) e).getValue()).intValue()] = (String) ((Map.Entry) e).getKey();
        }
        ArrayList merges = new ArrayList();
        Object ml = ((Map) m).get("merges");
        if (ml instanceof List) {
            for (Object merge : (List) ml) {
                merges.add(merge instanceof List ? ((List) merge).get(0) + " " + ((List) merge).get(1) : (String) merge);
            }
        }
        return new SplitResult(words, merges, Math.max(bos, 0));
    }

    /**
     * Opens the model the way the keyboard does and runs one pass; returns what is wrong with it,
     * or null when it meets LanguageModel's contract and covers the tokenizer's ids.
     */
    public static String validateModel(String path, ByteLevelBpeTokenizer tokenizer) {
        try (LanguageModel lm = new LanguageModel(path, tokenizer, 1)) {
            kotlin.Pair run = lm.runSession(lm.encodeInput("The"), null, true);
            ((ModelOutput) run.getFirst()).close();
            if (((FloatBufferBatch) run.getSecond()).capacity < tokenizer.vocab.length) {
                return "Model and tokenizer don't match (" + ((FloatBufferBatch) run.getSecond()).capacity + " logits, " + tokenizer.vocab.length + " tokens)";
            }
            return null;
        } catch (Throwable e) {
            return "Model check failed: " + e.getMessage();
        }
    }

    // Lower-case hex of the bytes, e.g. {0x0a, (byte) 0xff} gives "0aff".
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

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

    /**
     * Reads a spec line "name=Mine;bg=FF101010;radius=8;borders=true;bgImage=asset:x.png;...":
     * "name" is the theme name, every other key a ThemeSpec field. Colours are eight hex digits
     * AARRGGBB, other ints decimal; in strings %3B and %25 stand for ';' and '%' (ThemeSpecEncoder
     * writes them so). Fields the text leaves out are 0, false or "".
     */
    public static ThemeSpec parseSpec(String text) {
        try {
            Constructor c = ThemeSpec.class.getConstructors()[0];
            Object[] args = new Object[c.getParameterCount()];
            Class[] types = c.getParameterTypes();
            for (int i = 0; i < args.length; i++) {
                args[i] = types[i] == int.class ? (Object) 0 : types[i] == boolean.class ? (Object) false : "";
            }
            ThemeSpec spec = (ThemeSpec) c.newInstance(args);
            for (String entry : text.split(";")) {
                int eq = entry.indexOf('=');
                if (eq <= 0) {
                    continue;
                }
                String k = entry.substring(0, eq);
                String v = entry.substring(eq + 1);
                Field f;
                try {
                    f = ThemeSpec.class.getField(k.equals("name") ? "themeName" : k);
                } catch (NoSuchFieldException unknown) {
                    continue;
                }
                if (f.getType() == int.class) {
                    f.setInt(spec, v.length() == 8 ? (int) Long.parseLong(v, 16) : Integer.parseInt(v));
                } else if (f.getType() == boolean.class) {
                    f.setBoolean(spec, Boolean.parseBoolean(v));
                } else if (f.getType() == String.class) {
                    f.set(spec, v.replace("%3B", ";").replace("%25", "%"));
                }
            }
            return spec;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // The custom themes text: one spec line per theme; blank or unreadable lines are skipped.
    public static List<ThemeSpec> parseCustomThemes(String text) {
        ArrayList themes = new ArrayList();
        for (String line : text.split("\n")) {
            if (line.startsWith("name=")) {
                try {
                    themes.add(parseSpec(line));
                } catch (RuntimeException e) {
                    // not a theme
                }
            }
        }
        return themes;
    }

    // The inverse of parseKeyImages: "name=path;name2=path2".
    public static String formatKeyImages(Map map) {
        StringBuilder sb = new StringBuilder();
        for (Object e : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(((Map.Entry) e).getKey()).append('=').append(((Map.Entry) e).getValue());
        }
        return sb.toString();
    }

    // The theme's effect particles (kind, count, rising), or null when it has none.
    public static Object particleConfigOrNull(ThemeSpec ts) {
        return ts.fxParticle.length() == 0 ? null : new Triple(ts.fxParticle, ts.fxCount, ts.fxRise);
    }

    /**
     * Reads the text ClipHistory.serialize writes: a header line, then per clip "P" (pinned) or
     * "U", a tab, the time, a tab and the text with backslash, newline, tab and CR escaped.
     */
    public static ClipHistory parseClips(String text) {
        ClipHistory history = new ClipHistory(0, 3);
        for (String line : text.split("\n")) {
            String[] f = line.split("\t", 3);
            if (f.length != 3 || line.startsWith("#")) {
                continue;
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < f[2].length(); i++) {
                char ch = f[2].charAt(i);
                if (ch == '\\' && i + 1 < f[2].length()) {
                    char n = f[2].charAt(++i);
                    sb.append(n == 'n' ? '\n' : n == 't' ? '\t' : n == 'r' ? '\r' : n);
                } else {
                    sb.append(ch);
                }
            }
            history.clips.add(new Clip(Long.parseLong(f[1]), sb.toString(), f[0].equals("P")));
        }
        return history;
    }

    /**
     * Reads the text TouchModel.serialize writes: a header, the overall "count meanX meanY", an
     * optional aim "x y", per key "c count meanX meanY" (tab-separated), and the histogram line of
     * 360 comma-separated counts.
     */
    public static TouchModel parseTouchModel(String text) {
        TouchModel tm = new TouchModel();
        boolean overall = true;
        for (String line : text.split("\n")) {
            String[] f = line.split("\t");
            if (line.startsWith("#") || line.length() == 0) {
                continue;
            }
            if (f.length == 1) {
                String[] counts = line.replaceFirst("^[^0-9]*", "").split(",");
                for (int i = 0; i < counts.length && i < tm.histogram.length; i++) {
                    tm.histogram[i] = Integer.parseInt(counts[i]);
                }
            } else if (overall) {
                tm.overall.count = Integer.parseInt(f[0]);
                tm.overall.meanX = Double.parseDouble(f[1]);
                tm.overall.meanY = Double.parseDouble(f[2]);
                overall = false;
            } else if (f.length == 2) {
                tm.aimX = Float.parseFloat(f[0]);
                tm.aimY = Float.parseFloat(f[1]);
            } else if (f.length == 4) {
                tm.keyStats.put(f[0].charAt(0), new RunningMean(Integer.parseInt(f[1]), Double.parseDouble(f[2]), Double.parseDouble(f[3])));
            }
        }
        return tm;
    }

    // Local midnight at the start of the day that holds ms.
    public static long dayStart(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    // A key position on the layout editor's quarter-unit grid.
    public static float snap(float units) {
        return LayoutUtil.quantize(units);
    }

    // Letters, with apostrophes or hyphens inside: "don't", "e-mail"; not "12" or "--".
    public static boolean looksLikeWord(String s) {
        boolean letter = false;
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (Character.isLetter(ch)) {
                letter = true;
            } else if (ch != '\'' && ch != '-' && ch != '\u2019') {
                return false;
            }
        }
        return letter;
    }
}
