/*
 * Calls a one-argument callback with a fixed value chosen by kind: the string "free" for kind 0,
 * and the integer 3 for any other kind.
 */
package app.settings;

import app.common.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PlanCallback extends Lambda implements Function0 {
    public PlanCallback(Function1 function1, int i) {
        super(0);
        this.kind = i;

        this.callback = function1;
    }

    @Override
    public final Object invoke() {
        Unit unit;
        int kind = this.kind;
        switch (kind) {
            case 0:
                this.callback.invoke("free");
                unit = Unit.INSTANCE;
                break;
            default:
                // 3 is boxed to Integer, so the callback gets a String or an Integer depending on
                // kind and must accept both.
                this.callback.invoke(3);
                unit = Unit.INSTANCE;
                break;
        }
        return unit;
    }
    public final int kind;
    public final Function1 callback;
}
