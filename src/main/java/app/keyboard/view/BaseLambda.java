/*
 * Subclasses inherit a constructor that passes 0 to Lambda, so they need none of their own.
 */
package app.keyboard.view;

import kotlin.jvm.internal.Lambda;

/** Base class for lambdas that take no arguments. */
public abstract class BaseLambda extends Lambda {
    protected BaseLambda() {
        super(0);
    }
}
