/*
 * Two functions sharing one IME reference: kind 0 looks up a key for a character, and every other
 * kind checks an asset name.
 */
package app.keyboard.view;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.ime.ZendevikIME;

/** One-argument lambdas bound to the IME: finding the key for a character, or checking whether an
 * asset with the given name can be opened. */
public final class ImeLambda extends Lambda implements Function1 {
    private static final int FIND_KEY_FOR_CHAR = 0;

    public final int kind;
    public final ZendevikIME ime;
    public ImeLambda(int kind, ZendevikIME i) { super(1); this.kind = kind; this.ime = i; }

    @Override public Object invoke(Object p1) {
        switch (kind) {
            case FIND_KEY_FOR_CHAR: {
                // Unboxing a null Character throws NullPointerException here.
                final char c = (Character) p1;
                final KeyboardView kv = ime.kv;
                // Returns null while ime.kv is null.
                return kv != null ? kv.tapFor(c) : null;
            }
            default: {
                final String name = (String) p1;
                CoreUtilKt.checkParameterNotNull(name, "it");
                final ZendevikIME ctx = ime;
                CoreUtilKt.checkParameterNotNull(ctx, "ctx");
                boolean ok = false;
                // The asset is opened and closed at once only to test that it exists. Any failure,
                // whether a missing asset or anything else, gives false instead of an exception.
                try { ctx.getAssets().open(name).close(); ok = true; } catch (Throwable ignored) {}
                return ok;
            }
        }
    }
}
