/*
 * Checked exception that carries only a message; the constructor's int argument is ignored.
 */
package com.zendevik.keyboard.core;

public final class ClipFormatException extends Exception {
    public ClipFormatException(String msg, int i) {
        super(msg);
    }

    public ClipFormatException(String msg) {
        super(msg);
        CoreUtilKt.checkParameterNotNull(msg, "msg");
    }
}
