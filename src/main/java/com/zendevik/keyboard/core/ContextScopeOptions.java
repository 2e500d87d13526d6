/*
 * Fixed user-facing labels for how much surrounding text counts as context, listed in display
 * order.
 */
package com.zendevik.keyboard.core;

import java.util.List;

public abstract class ContextScopeOptions {
    public static final List SCOPE_LABELS = CoreUtilKt.listOf(new String[]{"Auto (about 400 characters)", "This sentence only", "This + the sentence before", "This + 2 sentences before", "The whole paragraph"});
}
