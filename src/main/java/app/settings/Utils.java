/*
 * Small static helpers shared by the settings code: hash-combining steps, string building, a
 * preset LinearLayout, and regex and lowercase helpers. The String expression arguments are only
 * labels passed to CoreUtilKt.checkNotNullExpr along with the value they name.
 */
package app.settings;

import android.graphics.Paint;
import android.widget.LinearLayout;

import com.zendevik.keyboard.SettingsActivity;
import com.zendevik.keyboard.core.CoreUtilKt;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.common.Pair;
import kotlin.text.StringsKt;

public abstract class Utils {
    /**
     * Paint.ascent() is negative, so subtracting it moves the baseline down from base. Example:
     * ascent -20, offset 0, scale 2 and base 10 give 10 - (-10) = 20.
     */
    public static float textBaseline(Paint paint, float offset, float scale, float base) {
        return base - ((paint.ascent() + offset) / scale);
    }

    /**
     * One step of a multiplicative hash chain: hashCombineInt(5, 0, 31) is (5 + 0) * 31 = 155.
     * Palette.hashCode feeds each result back in as hash, and overflow wraps silently.
     */
    public static int hashCombineInt(int value, int hash, int multiplier) {
        return (Integer.hashCode(value) + hash) * multiplier;
    }

    public static int hashCombineString(String value, int hash, int multiplier) {
        return (value.hashCode() + hash) * multiplier;
    }

    public static int hashCombineBoolean(boolean value, int hash, int multiplier) {
        return (Boolean.hashCode(value) + hash) * multiplier;
    }

    public static LinearLayout linearLayout(SettingsActivity activity, int orientation, int gravity) {
        LinearLayout result = new LinearLayout(activity);
        result.setOrientation(orientation);
        result.setGravity(gravity);
        return result;
    }

    public static String concatWithInt(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * The end index is source.length(), not the length of text, so text must be at least that long
     * or StringBuilder.append throws IndexOutOfBoundsException. Whatever the builder already held
     * is kept in front.
     */
    public static String appendRange(String source, StringBuilder builder, String text, int start, String expression) {
        int length = source.length();
        builder.append(text, start, length);
        String result = builder.toString();
        CoreUtilKt.checkNotNullExpr(result, expression);
        return result;
    }

    /**
     * The string is lowercased with the given locale before the replace, so that locale's case
     * rules apply first.
     */
    public static String lowerReplace(String value, Locale locale, String expression, char oldChar, char newChar) {
        String lowercased = value.toLowerCase(locale);
        CoreUtilKt.checkNotNullExpr(lowercased, expression);
        return StringsKt.replace(lowercased, oldChar, newChar, false);
    }

    /**
     * The regex is compiled again on every call; an invalid pattern throws PatternSyntaxException.
     */
    public static Matcher matcher(String regex, String patternExpression, String input, String matcherExpression) {
        Pattern compiledPattern = Pattern.compile(regex);
        CoreUtilKt.checkNotNullExpr(compiledPattern, patternExpression);
        Matcher matcher = compiledPattern.matcher(input);
        CoreUtilKt.checkNotNullExpr(matcher, matcherExpression);
        return matcher;
    }

    public static void addPair(String first, String second, ArrayList list) {
        list.add(new Pair(first, second));
    }

    /**
     * Writes first, separator, second and suffix in that order; for example 3, "x", 4, ")" appends
     * "3x4)".
     */
    public static void appendAll(StringBuilder builder, int first, String separator, int second, String suffix) {
        builder.append(first);
        builder.append(separator);
        builder.append(second);
        builder.append(suffix);
    }

    public static void appendAllBoolean(StringBuilder builder, boolean first, String separator, boolean second, String suffix) {
        builder.append(first);
        builder.append(separator);
        builder.append(second);
        builder.append(suffix);
    }

    public static String concatAppend(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third).toString();
    }
}
