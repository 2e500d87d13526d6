/*
 * Wraps one SharedPreferences instance so that callers never see a type mismatch: each getter
 * catches the exception a wrongly typed stored value raises and returns the given default. putAll
 * collects every entry into a single editor and finishes it once.
 */
package app.settings;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads preferences, falling back to the default when a stored value has another type,
 * and writes a map of values with commit when the flag is set, else with apply.
 */
public final class PrefsReader {

    public final boolean commit;
    public final SharedPreferences p;

    public PrefsReader(android.content.SharedPreferences sharedPreferences, boolean commit) {
        this.p = sharedPreferences;
        this.commit = commit;
    }

    public final boolean getBool(String key, boolean z) {
        try {
            return this.p.getBoolean(key, z);
        } catch (Exception e) {
            return z;
        }
    }

    /**
     * The argument order is default first, then key, unlike getBool and getString.
     */
    public final int getInt(int i, String key) {
        try {
            return this.p.getInt(key, i);
        } catch (Exception e) {
            return i;
        }
    }

    public final String getString(String key, String fallback) {
        try {
            String srt = this.p.getString(key, fallback);
            // A stored null is also replaced by fallback, so the result is non-null whenever
            // fallback is non-null.
            return srt != null ? srt : fallback;
        } catch (Exception e) {
            return fallback;
        }
    }

    public final void putAll(HashMap hashMap) {
        SharedPreferences.Editor edit = this.p.edit();
        Iterator it = hashMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            // Only Integer, Boolean and String values are written; any other type, Long and Float
            // included, is skipped without an error.
            if (value instanceof Integer) {
                edit.putInt(key, ((Number) value).intValue());
            } else if (value instanceof Boolean) {
                edit.putBoolean(key, ((Boolean) value).booleanValue());
            } else if (value instanceof String) {
                edit.putString(key, (String) value);
            }
        }
        if (this.commit) {
            edit.commit();
        } else {
            edit.apply();
        }
    }
}
