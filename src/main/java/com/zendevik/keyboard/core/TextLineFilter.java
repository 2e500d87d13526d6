/*
 * One-argument Kotlin lambda whose mode picks its job: mode 0 looks up a particle config for a
 * ThemeSpec, mode 1 normalizes apostrophes in a regex match, modes 2, 4 and 6 are line predicates
 * handled by matches, and modes 3, 5 and 7 are line formatters handled by formatItem. The eight
 * static instances cover every mode that invoke distinguishes.
 */
package com.zendevik.keyboard.core;

import kotlin.text.StringsKt;
import kotlin.text.MatchResult;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.settings.AiModelLoader;

public final class TextLineFilter extends Lambda implements Function1 {
    public static final TextLineFilter PLAIN = new TextLineFilter(0);
    public static final TextLineFilter LETTERS_ONLY = new TextLineFilter(1);
    public static final TextLineFilter WITHOUT_COMMENTS = new TextLineFilter(2);
    public static final TextLineFilter BULLET_STRIPPED = new TextLineFilter(3);
    public static final TextLineFilter COMMENT_AWARE = new TextLineFilter(4);
    public static final TextLineFilter TRIMMED = new TextLineFilter(5);
    public static final TextLineFilter BULLET_TEST = new TextLineFilter(6);
    public static final TextLineFilter BULLET_FORMAT = new TextLineFilter(7);

    @Override
    public final Object invoke(Object p0) {
        switch (mode) {
            case 0:
                ThemeSpec it = (ThemeSpec) p0;
                CoreUtilKt.checkParameterNotNull(it, "it");
                return AiModelLoader.particleConfigOrNull(it);
            case 1:
                MatchResult match = (MatchResult) p0;
                CoreUtilKt.checkParameterNotNull(match, "it");
                String value = match.getValue();
                // Replaces each U+2019 right single quotation mark with an ASCII apostrophe, so
                // "don’t" becomes "don't".
                return StringsKt.replace(value, '\u2019', '\'', false);
            case 2:
                return matches((String) p0);
            case 3:
                return formatItem((String) p0);
            case 4:
                return matches((String) p0);
            case 5:
                return formatItem((String) p0);
            case 6:
                return matches((String) p0);
            default:
                return formatItem((String) p0);
        }
    }

    /**
     * Reached through invoke only for modes 2, 4 and 6; every mode other than 2 and 4 falls
     * through to the "- " test.
     */
    public final Boolean matches(String s) {
        switch (mode) {
            case 2:
                CoreUtilKt.checkParameterNotNull(s, "it");
                boolean hasLetter = false;
                int i = 0;
                // Mode 2 returns true as soon as any character is a letter; an empty string
                // returns false.
                while (true) {
                    if (i >= s.length()) {
                        break;
                    } else if (Character.isLetter(s.charAt(i))) {
                        hasLetter = true;
                        break;
                    } else {
                        i++;
                    }
                }
                return hasLetter;
            case 4:
                CoreUtilKt.checkParameterNotNull(s, "it");
                // Mode 4 rejects empty lines and lines starting with '#'.
                return s.length() > 0 && !StringsKt.startsWith(s, "#", false);
            default:
                CoreUtilKt.checkParameterNotNull(s, "it");
                return StringsKt.startsWith(s, "- ", false);
        }
    }

    /**
     * Reached through invoke only for modes 3, 5 and 7; modes 3 and 5 only trim.
     */
    public final String formatItem(String str) {
        switch (mode) {
            case 3:
                CoreUtilKt.checkParameterNotNull(str, "it");
                return StringsKt.trim(str).toString();
            case 5:
                CoreUtilKt.checkParameterNotNull(str, "it");
                return StringsKt.trim(str).toString();
            default:
                CoreUtilKt.checkParameterNotNull(str, "it");
                // Any other mode turns a dash bullet into a dot bullet: "- buy milk " becomes "•
                // buy milk", while a line without the "- " prefix is trimmed and still gets the
                // dot.
                return "• " + StringsKt.trim(StringsKt.removePrefix(str, "- ")).toString();
        }
    }

    public TextLineFilter(int mode) {
        // Arity 1 matches the Function1 this lambda implements.
        super(1);
        this.mode = mode;
    }

    public final int mode;
}
