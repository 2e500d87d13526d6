/*
 * Clip filter built from a ClipHistory's maxAgeMillis and a reference time ttl; invoke answers
 * with a boxed Boolean.
 */
package com.zendevik.keyboard.core;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// True for an unpinned clip that is older than the configured maximum age.
public final class ClipExpiryPredicate extends Lambda implements Function1 {
    public final ClipHistory config;
    public final long ttl;

    public ClipExpiryPredicate(ClipHistory config, long ttl) {
        super(1);
        this.config = config;
        this.ttl = ttl;
    }

    @Override
    public final Object invoke(Object p1) {
        Clip it = (Clip) p1;
        CoreUtilKt.checkParameterNotNull(it, "it");
        boolean z = false;
        long maxAge;
        // Long.MAX_VALUE in maxAgeMillis turns the age limit off. With maxAge 1000 and ttl 5000, a
        // clip at time 3500 (age 1500) is expired. A clip at 4000 (age exactly 1000) is kept,
        // because the test is strictly greater.
        if (!it.pinned && (maxAge = this.config.maxAgeMillis) != Long.MAX_VALUE && this.ttl - it.time > maxAge) {
            z = true;
        }
        return Boolean.valueOf(z);
    }
}
