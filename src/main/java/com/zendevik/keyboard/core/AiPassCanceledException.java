/*
 * Unchecked exception that cancels an AI pass and carries no stack trace.
 */
package com.zendevik.keyboard.core;

public final class AiPassCanceledException extends RuntimeException {
    public AiPassCanceledException() {
        super("AI pass canceled", null, false, false);
    }
}
