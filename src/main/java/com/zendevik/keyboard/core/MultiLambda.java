/*
 * One-argument function whose body is picked by kind and applied to p1 together with the captured
 * arg. The bodies are: clip text match, char-to-map-entry text, boolean array read, a global
 * action call, collection element text, an int lookup, or a substring by range. Both fields are
 * fixed at construction, so each instance always runs the same body.
 */
package com.zendevik.keyboard.core;

import kotlin.text.StringsKt;
import kotlin.ranges.IntRange;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.AbstractCollection;
import com.zendevik.keyboard.ime.QuickSwitchService;
import java.util.Map;
import kotlin.text.MatchGroupCollection;

// Shared one-argument lambda; kind selects which body runs on arg.
public final class MultiLambda extends Lambda implements Function1 {
    public final int kind;
    public final Object arg;

    public MultiLambda(int i, Object obj) {
        // Declares arity 1 to Lambda.
        super(1);
        this.kind = i;
        this.arg = obj;
    }

    @Override
    public final Object invoke(Object p1) {
        int kind = this.kind;
        Object arg = this.arg;
        switch (kind) {
            case 0: {
                Clip it = (Clip) p1;
                CoreUtilKt.checkParameterNotNull(it, "it");
                Clip other = (Clip) arg;
                boolean same;
                // An identical reference matches without any comparison. Otherwise clips match by
                // text alone, ignoring time and pinned.
                if (it != other) {
                    same = CoreUtilKt.safeEquals(it.text, other.text);
                } else {
                    same = true;
                }
                return same;
            }
            case 1: {
                char ch = (Character) p1;
                Map map = (Map) arg;
                // With arg {'a' -> "x"}, 'a' gives "a=x" and 'b' gives "b= ". An absent key gets a
                // space after '='.
                return map.containsKey(Character.valueOf(ch)) ? ch + "=" + map.get(Character.valueOf(ch)) : ch + "= ";
            }
            case 2: {
                int index = ((Number) p1).intValue();
                // An index outside the array throws ArrayIndexOutOfBoundsException.
                return ((boolean[]) arg)[index];
            }
            case 3: {
                int action = ((Number) p1).intValue();
                return ((QuickSwitchService) arg).performGlobalAction(action);
            }
            case 4:
                // Compares by reference, so only the very collection held in arg prints as "(this
                // Collection)". Every other element, null included, goes through String.valueOf.
                return p1 == (AbstractCollection) arg ? "(this Collection)" : String.valueOf(p1);
            case 5: {
                int index = ((Number) p1).intValue();
                return ((MatchGroupCollection) arg).get(index);
            }
            // Every kind other than 0 to 5 lands here, so p1 must be an IntRange and arg a
            // CharSequence.
            default: {
                IntRange range = (IntRange) p1;
                CoreUtilKt.checkParameterNotNull(range, "it");
                return StringsKt.substring((CharSequence) arg, range);
            }
        }
    }
}
