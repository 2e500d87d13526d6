/*
 * Subclasses inherit a constructor that passes 0 to h_2, so they need none of their own.
 */
package app.keyboard.view;

import l.h_2;

/** Base class for lambdas that take no arguments. */
public abstract class BaseLambda extends h_2 {
    protected BaseLambda() {
        super(0);
    }
}
