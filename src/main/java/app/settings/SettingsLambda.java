/*
 * One-argument callbacks for the settings screens, where kind picks the behaviour and the two
 * captured objects are cast to whatever that kind needs. Kind 0 stores a chosen language, 1 opens
 * a named Uri as an input stream, 2 splits a line at a tab into two parallel lists, and 3 and the
 * default are word tests backed by a SuggestionEngine2. Every path runs inside a try that rethrows
 * any Throwable unchanged, so checked exceptions from opening a stream reach the caller.
 */
package app.settings;

import android.net.Uri;

import app.common.Triple;
import app.common.Unit;

import com.zendevik.keyboard.SettingsActivity;
import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.KbSettings;
import com.zendevik.keyboard.core.SuggestionEngine2;
import com.zendevik.keyboard.core.TextGlueFixer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class SettingsLambda extends Lambda implements Function1 {
    public final int kind;
    public final Object first;
    public final Object second;

    public SettingsLambda(Object obj, Object obj2, int i) {
        super(1);
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * The slots are swapped here: the first argument lands in second, so the caller must pick the
     * constructor that matches the casts its kind applies to first and second.
     */
    public SettingsLambda(Object obj, Object obj2, int i, int i2) {
        super(1);
        this.kind = i;
        this.second = obj;
        this.first = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            boolean z;
            Unit unit = Unit.INSTANCE;
            switch (this.kind) {
                case 0: {
                    // obj is the picked index and must fall within the captured list, or get
                    // throws IndexOutOfBoundsException.
                    int intValue = ((Number) obj).intValue();
                    KbSettings kbSettings = ((SettingsActivity) this.first).s;
                    if (kbSettings == null) {
                        CoreUtilKt.throwUninitialized("s");
                        throw null;
                    }
                    kbSettings.activeLang = (String) ((List) this.second).get(intValue);
                    return unit;
                }
                case 1: {
                    String name = (String) obj;
                    CoreUtilKt.checkParameterNotNull(name, "n");
                    // A name missing from the map returns null instead of throwing; a found Uri is
                    // opened through the activity's ContentResolver, and the stream is returned
                    // without being closed here.
                    Uri uri = (Uri) ((Map) this.second).get(name);
                    if (uri != null) {
                        return ((SettingsActivity) this.first).getContentResolver().openInputStream(uri);
                    }
                    return null;
                }
                case 2: {
                    String str = (String) obj;
                    CoreUtilKt.checkParameterNotNull(str, "l");
                    // Only a result above 0 adds anything; the text before that position goes to
                    // first and the rest, parsed as an int, goes to second, and parseInt throws
                    // NumberFormatException on a non-numeric rest.
                    int tab = StringsKt.indexOf(str, '\t', 0, false);
                    if (tab > 0) {
                        ((ArrayList) this.first).add(str.substring(0, tab));
                        String substring = str.substring(tab + 1);
                        CoreUtilKt.checkNotNullExpr(substring, "substring(...)");
                        ((ArrayList) this.second).add(Integer.valueOf(Integer.parseInt(substring)));
                    }
                    return unit;
                }
                case 3: {
                    Triple pair = (Triple) obj;
                    CoreUtilKt.checkParameterNotNull(pair, "<name for destructuring parameter 0>");
                    // obj carries an index and a string; the index selects an entry of second,
                    // lowercased with Locale.ROOT so the result does not depend on the device
                    // locale.
                    int intValue = ((Number) pair.first).intValue();
                    String str2 = (String) pair.second;
                    String lowerCase = ((String) ((List) this.second).get(intValue)).toLowerCase(Locale.ROOT);
                    CoreUtilKt.checkNotNullExpr(lowerCase, "toLowerCase(...)");
                    // True only for index 0, an entry of at least four characters that
                    // isKnownWord2 accepts, and a non-empty string whose lowercased first
                    // character matches the entry's; e.g. index 0, entry Hello and string hat give
                    // true when hello is known.
                    if (intValue == 0 && lowerCase.length() >= 4 && ((SuggestionEngine2) this.first).isKnownWord2(lowerCase) && str2.length() > 0 && Character.toLowerCase(str2.charAt(0)) == lowerCase.charAt(0)) {
                        z = true;
                    } else {
                        z = false;
                    }
                    return Boolean.valueOf(z);
                }
                default: {
                    String str3 = (String) obj;
                    CoreUtilKt.checkParameterNotNull(str3, "w");
                    SuggestionEngine2 suggestionEngine2 = (SuggestionEngine2) this.first;
                    z = true;
                    // Returns false when both isKnownWord2 and isKnownWord accept the word and it
                    // is either longer than two characters or in shortWordWhitelist; e.g. a known
                    // three-letter word gives false, a known two-letter word missing from the
                    // whitelist gives true, and any unknown word gives true.
                    if (suggestionEngine2.isKnownWord2(str3) && suggestionEngine2.isKnownWord(str3)) {
                        if (str3.length() <= 2) {
                            ((TextGlueFixer) this.second).getClass();
                            if (TextGlueFixer.shortWordWhitelist.contains(str3)) {
                                z = false;
                            }
                        } else {
                            z = false;
                        }
                    }
                    return Boolean.valueOf(z);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as from openInputStream) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
