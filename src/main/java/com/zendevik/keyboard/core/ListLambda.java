/*
 * Function object with two behaviors chosen by kind: kind 0 maps an index to the lower-cased text
 * of the word match (MatchResult) at that position in items, and any other kind maps an (index, word) pair to
 * whether the word, with apostrophes removed, is shorter than the items string at that index by
 * more than one character.
 */
package com.zendevik.keyboard.core;

import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.IndexedValue;
import kotlin.text.MatchResult;
import java.util.List;
import java.util.Locale;

public final class ListLambda extends Lambda implements Function1 {
    public final int kind;
    public final List items;

    public ListLambda(List items, int kind) {
        super(1);
        this.kind = kind;
        this.items = items;
    }

    public final Object invoke(Object obj) {
        int shorter;
        int kind = this.kind;
        List list = this.items;
        // items must hold MatchResult objects for kind 0 and Strings otherwise, or the casts fail.
        switch (kind) {
            case 0:
                int index = ((Number) obj).intValue();
                String lowerCase = ((MatchResult) list.get(index)).getValue().toLowerCase(Locale.ROOT);
                CoreUtilKt.checkNotNullExpr(lowerCase, "toLowerCase(...)");
                return lowerCase;
            default:
                IndexedValue item = (IndexedValue) obj;
                CoreUtilKt.checkParameterNotNull(item, "<name for destructuring parameter 0>");
                int wordIndex = item.getIndex();
                String word = (String) item.getValue();
                // True when the word without apostrophes is more than one character shorter than the original
                if (word.length() > 0) {
                    // Example: word "can't" against entry "cant" gives 4 < 4 - 1 = 3, false;
                    // against "cannot" it gives 4 < 5, true.
                    if (StringsKt.replace(word, "'", "", false).length() < ((String) list.get(wordIndex)).length() - 1) {
                        shorter = 1;
                    } else {
                        shorter = 0;
                    }
                } else {
                    shorter = 0;
                }
                return Boolean.valueOf(shorter != 0);
        }
    }
}
