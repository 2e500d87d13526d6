/*
 * Removes one captured map entry's key from a PersonalDictionary's counts and marks the dictionary
 * dirty, as a no-argument callback returning Unit. Both kind values run the same removal.
 */
package app.settings;

import app.common.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.PersonalDictionary;

import java.util.Map;

public final class CacheEntryRemover extends Lambda implements Function0 {
    public CacheEntryRemover(PersonalDictionary cache, Map.Entry entry, int i) {
        super(0);
        this.kind = i;

        this.cache = cache;
        this.entry = entry;
    }

    @Override
    public final Object invoke() {
        Unit unit;
        int kind = this.kind;
        switch (kind) {
            case 0:
                execute();
                unit = Unit.INSTANCE;
                break;
            default:
                execute();
                unit = Unit.INSTANCE;
                break;
        }
        return unit;
    }

    public final void execute() {
        int kind = this.kind;
        switch (kind) {
            case 0:
                Map.Entry e = this.entry;
                PersonalDictionary cache = this.cache;
                Object keyObj = e.getKey();
                // The key must be a non-null String: a null key fails this check, and any other
                // type fails the cast below.
                CoreUtilKt.checkNotNullExpr(keyObj, "<get-key>(...)");
                String key = (String) keyObj;
                // Locking on the dictionary object makes the removal and the dirty flag one step
                // for any code that also synchronizes on it. Removing a key that is already gone
                // still sets dirty.
                synchronized (cache) {
                    cache.counts.remove(key);
                    cache.dirty = true;
                }
                break;
            default:
                Map.Entry e2 = this.entry;
                PersonalDictionary cache2 = this.cache;
                Object keyObj2 = e2.getKey();
                CoreUtilKt.checkNotNullExpr(keyObj2, "<get-key>(...)");
                String key2 = (String) keyObj2;
                synchronized (cache2) {
                    cache2.counts.remove(key2);
                    cache2.dirty = true;
                }
                break;
        }
    }
    public final int kind;
    public final PersonalDictionary cache;
    public final Map.Entry entry;
}
