/*
 * Turns an input field's type bits, IME options, user settings and hint text into a FieldMode.
 * modeFor splits inputType into class and variation and asks looksLikePayment whether learning
 * must be switched off. When the type bits alone do not mark a login field, it checks the hint
 * against loginHintPattern.
 */
package com.zendevik.keyboard.core;

import kotlin.text.Regex;
import java.util.Set;

public abstract class FieldHints {
    public static final Regex loginHintPattern = new Regex("(?i)user|login|log in|sign in|e-?mail|account|passw|passcode|\\bpin\\b|username|otp|2fa|verification code");
    public static final Set browserPackages = CoreUtilKt.setOf(new String[]{"com.android.chrome", "com.sec.android.app.sbrowser", "org.mozilla.firefox", "com.microsoft.emmx", "com.brave.browser", "com.opera.browser", "com.duckduckgo.mobile.android", "com.vivaldi.browser", "com.chrome.beta", "org.mozilla.focus", "com.kiwibrowser.browser"});
    public static final Regex paymentHintPattern = new Regex("(?i)card|cvc|cvv|csc|security code|expir|\\bmm\\s*/\\s*yy|\\bexp\\b|zip|postal|post code|postcode|street|address|\\bapt\\b|suite|billing|full name|first name|last name|name on|phone|mobile|\\bssn\\b|social security|routing|account number|iban|birth|\\bdob\\b");

    public static FieldMode modeFor(int inputType, int imeOptions, boolean predictionEnabled, boolean autoCapitalizeEnabled, String hintText) {
        // Class and variation bits of the input type.
        int inputClass = inputType & 15;
        int variation = inputType & 4080;
        // Worked case: inputType 129 gives class 1 and variation 128, so password is true. That in
        // turn forces noLearn and noCorrect to true and capSentences to false.
        boolean password = (inputClass == 1 && (variation == 128 || variation == 144 || variation == 224)) || (inputClass == 2 && variation == 16);
        // 16777216: the IME "no personalized learning" flag.
        boolean noLearn = password || (imeOptions & 16777216) != 0 || !predictionEnabled || looksLikePayment(inputType, hintText);
        // Any class other than 1 disables correction. inputType 2 gives class 2, so noCorrect and
        // symbolsPage are true, and looksLikePayment returns true, which makes noLearn true.
        boolean noCorrect = password || inputClass != 1 || variation == 16 || variation == 32 || variation == 208;
        boolean symbolsPage = inputClass == 2 || inputClass == 3 || inputClass == 4;
        boolean capSentences = autoCapitalizeEnabled && !password && inputClass == 1 && (inputType & 16384) != 0;
        boolean login = (inputClass == 1 && CoreUtilKt.setOf(new Integer[]{128, 144, 224, 32, 208}).contains(Integer.valueOf(variation))) || (inputClass == 2 && variation == 16);
        // The hint is consulted only when the type bits did not already mark a login field, and a
        // null hint leaves login false.
        if (!login && hintText != null && loginHintPattern.containsMatchIn(hintText)) {
            login = true;
        }
        return new FieldMode(password, noLearn, noCorrect, symbolsPage, capSentences, login);
    }

    public static boolean looksLikePayment(int inputType, String hintText) {
        int inputClass = inputType & 15;
        int variation = inputType & 4080;
        if (inputClass == 2 || inputClass == 3 || inputClass == 4) {
            return true;
        }
        // Class 1 fields count only for these four variations, for flag 524288, or for a hint
        // checked against paymentHintPattern. Every class 2, 3 and 4 field counts regardless of
        // its hint.
        if (inputClass == 1 && CoreUtilKt.setOf(new Integer[]{32, 208, 112, 96}).contains(Integer.valueOf(variation))) {
            return true;
        }
        return (524288 & inputType) != 0 || (hintText != null && paymentHintPattern.containsMatchIn(hintText));
    }

    // True for Go/Search editor actions and for URI, e-mail or password text fields.
    public static boolean isGoSearchOrCredentialField(int inputType, int imeOptions) {
        int action = imeOptions & 255;
        boolean result = true;
        // Example: for imeOptions 6 and inputType 33 the action is 6, but class 1 with variation
        // 32 is in the set, so the result stays true.
        if (action != 2 && action != 3
                && ((inputType & 15) != 1 || !CoreUtilKt.setOf(new Integer[]{16, 32, 208, 128, 144, 224}).contains(Integer.valueOf(inputType & 4080)))) {
            result = false;
        }
        return result;
    }
}
