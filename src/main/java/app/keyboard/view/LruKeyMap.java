/*
 * Caches CorrectionResult values by string key under a fixed ceiling of 64 entries.
 */
package app.keyboard.view;

import com.zendevik.keyboard.core.CorrectionResult;

import java.util.LinkedHashMap;
import java.util.Map;

/** Map that drops its eldest entry once it holds more than 64 entries. */
public final class LruKeyMap extends LinkedHashMap<String, CorrectionResult> {
    public LruKeyMap(int c, float l, boolean a) { super(c, l, a); }
    /**
     * Checked after each insertion: the 65th entry makes size() 65, so the eldest is removed and
     * 64 remain. With accessOrder true, the eldest is the least recently used entry; otherwise it
     * is the first inserted.
     */
    @Override public boolean removeEldestEntry(Map.Entry<String, CorrectionResult> e) { return size() > 64; }
}
