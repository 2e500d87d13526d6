/*
 * Provides many orderings from one Comparator class, with kind choosing both the type each element
 * is cast to and the key that is compared. Every case passes its two keys to
 * CoreUtilKt.compareNullable. Cases that pass obj2's key first run in the opposite direction to
 * those that pass obj's key first. Elements must match the type their kind casts to, or compare
 * throws ClassCastException. Several kinds repeat the same ordering, so editing one case leaves
 * its twins unchanged.
 */
package app.settings;

import android.app.ApplicationExitInfo;

import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.KeySpec;
import com.zendevik.keyboard.core.ModelEntry;
import com.zendevik.keyboard.core.PathNode;
import com.zendevik.keyboard.core.SampleSummary;

import java.util.Comparator;
import java.util.Locale;
import java.util.Map;
import app.common.Pair;
import app.common.Triple;
import kotlin.text.StringsKt;

public final class SortComparator implements Comparator {
    /**
     * Final, so an instance always sorts by one key; a different ordering needs a new instance.
     */
    public final int kind;

    public SortComparator(int i) {
        this.kind = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // Timestamps are boxed as Long and passed with obj's first.
                return CoreUtilKt.compareNullable(Long.valueOf(((ApplicationExitInfo) obj).getTimestamp()), Long.valueOf(((ApplicationExitInfo) obj2).getTimestamp()));
            case 1:
                // Ranks a's integer: -3 is rank 0, -2 is rank 1 and anything else is rank 2.
                // Example: -3 against 7 compares ranks 0 and 2, while 5 against 7 compares 2 with
                // 2 and so counts as equal.
                int intValue = ((Number) ((Triple) obj).first).intValue();
                Integer num = null;
                if (intValue == -3) {
                    num = 0;
                } else if (intValue == -2) {
                    num = 1;
                } else {
                    num = 2;
                }
                int intValue2 = ((Number) ((Triple) obj2).first).intValue();
                // obj2's rank is worked out inline with the same mapping.
                return CoreUtilKt.compareNullable(num, intValue2 != -3 ? intValue2 != -2 ? 2 : 1 : 0);
            case 2:
                // Entry values are passed with obj2's first, the reverse of case 0's argument
                // order. Cases 3 and 28 do the same.
                return CoreUtilKt.compareNullable((Integer) ((Map.Entry) obj2).getValue(), (Integer) ((Map.Entry) obj).getValue());
            case 3:
                return CoreUtilKt.compareNullable((Integer) ((Map.Entry) obj2).getValue(), (Integer) ((Map.Entry) obj).getValue());
            case 4:
                // Compares Pair's second as a Double with obj2's first. Cases 6, 9 and 12 pass the
                // same key with obj's first, so they run the other way.
                return CoreUtilKt.compareNullable((Double) ((Pair) obj2).second, (Double) ((Pair) obj).second);
            case 5:
                // Compares Triple's third with obj2's first; case 10 and the default are identical to
                // this.
                return CoreUtilKt.compareNullable((Double) ((Triple) obj2).third, (Double) ((Triple) obj).third);
            case 6:
                return CoreUtilKt.compareNullable((Double) ((Pair) obj).second, (Double) ((Pair) obj2).second);
            case 7:
                // score is passed with obj2's first; case 8 is the same.
                return CoreUtilKt.compareNullable(((PathNode) obj2).score, ((PathNode) obj).score);
            case 8:
                return CoreUtilKt.compareNullable(((PathNode) obj2).score, ((PathNode) obj).score);
            case 9:
                return CoreUtilKt.compareNullable((Double) ((Pair) obj).second, (Double) ((Pair) obj2).second);
            case 10:
                return CoreUtilKt.compareNullable((Double) ((Triple) obj2).third, (Double) ((Triple) obj).third);
            case 11:
                return CoreUtilKt.compareNullable((Double) ((Map.Entry) obj2).getValue(), (Double) ((Map.Entry) obj).getValue());
            case 12:
                return CoreUtilKt.compareNullable((Double) ((Pair) obj).second, (Double) ((Pair) obj2).second);
            case 13:
                return CoreUtilKt.compareNullable(((SampleSummary) obj).kind, ((SampleSummary) obj2).kind);
            case 14:
                // Cases 14 through 24 all compare x, boxed as Float, with obj's first.
                return CoreUtilKt.compareNullable(Float.valueOf(((KeySpec) obj).x), Float.valueOf(((KeySpec) obj2).x));
            case 15:
                return CoreUtilKt.compareNullable(Float.valueOf(((KeySpec) obj).x), Float.valueOf(((KeySpec) obj2).x));
            case 16:
                return CoreUtilKt.compareNullable(Float.valueOf(((KeySpec) obj).x), Float.valueOf(((KeySpec) obj2).x));
            case 17:
                return CoreUtilKt.compareNullable(Float.valueOf(((KeySpec) obj).x), Float.valueOf(((KeySpec) obj2).x));
            case 18:
                return CoreUtilKt.compareNullable(Float.valueOf(((KeySpec) obj).x), Float.valueOf(((KeySpec) obj2).x));
            case 19:
                return CoreUtilKt.compareNullable(Float.valueOf(((KeySpec) obj).x), Float.valueOf(((KeySpec) obj2).x));
            case 20:
                return CoreUtilKt.compareNullable(Float.valueOf(((KeySpec) obj).x), Float.valueOf(((KeySpec) obj2).x));
            case 21:
                return CoreUtilKt.compareNullable(Float.valueOf(((KeySpec) obj).x), Float.valueOf(((KeySpec) obj2).x));
            case 22:
                return CoreUtilKt.compareNullable(Float.valueOf(((KeySpec) obj).x), Float.valueOf(((KeySpec) obj2).x));
            case 23:
                return CoreUtilKt.compareNullable(Float.valueOf(((KeySpec) obj).x), Float.valueOf(((KeySpec) obj2).x));
            case 24:
                return CoreUtilKt.compareNullable(Float.valueOf(((KeySpec) obj).x), Float.valueOf(((KeySpec) obj2).x));
            case 25:
                // Compares Pair's first, cast to Float, with obj's first.
                return CoreUtilKt.compareNullable((Float) ((Pair) obj).first, (Float) ((Pair) obj2).first);
            case 26:
                // Order letters by their position on a QWERTY layout
                Character ch = (Character) obj;
                // Both characters go through StringsKt.indexOf with the same letter string and the same
                // other arguments, and the two results are compared.
                return CoreUtilKt.compareNullable(StringsKt.indexOf("qwertyuiopasdfghjklzxcvbnm", ch, 0, false), StringsKt.indexOf("qwertyuiopasdfghjklzxcvbnm", (Character) obj2, 0, false));
            case 27:
                String lowerCase = ((ModelEntry) obj).name.toLowerCase(Locale.ROOT);
                CoreUtilKt.checkNotNullExpr(lowerCase, "toLowerCase(...)");
                String lowerCase2 = ((ModelEntry) obj2).name.toLowerCase(Locale.ROOT);
                CoreUtilKt.checkNotNullExpr(lowerCase2, "toLowerCase(...)");
                return CoreUtilKt.compareNullable(lowerCase, lowerCase2);
            case 28:
                return CoreUtilKt.compareNullable((Integer) ((Map.Entry) obj2).getValue(), (Integer) ((Map.Entry) obj).getValue());
            default:
                // Kind 29 and above, or any negative kind, compares Triple's third with obj2's first,
                // like cases 5 and 10.
                return CoreUtilKt.compareNullable((Double) ((Triple) obj2).third, (Double) ((Triple) obj).third);
        }
    }
}
