/*
 * Calls a one-argument callback with a fixed value chosen by kind: the string "free" for kind 0,
 * and the integer 3 for any other kind.
 */
package app.settings;

import app.common.Unit;
import app.functions.CancelCheck;
import app.functions.Function1;
import app.lambda.LambdaBase;

public final class PlanCallback extends LambdaBase implements CancelCheck {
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
                unit = Unit.instance;
                break;
            default:
                // 3 is boxed to Integer, so the callback gets a String or an Integer depending on
                // kind and must accept both.
                this.callback.invoke(3);
                unit = Unit.instance;
                break;
        }
        return unit;
    }
    public final int kind;
    public final Function1 callback;
}
