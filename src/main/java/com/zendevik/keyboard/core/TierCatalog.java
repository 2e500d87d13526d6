/*
 * Fixed catalog of the two built-in tiers, with a linear search by id and helpers that treat any
 * tier id as bundled.
 */
package com.zendevik.keyboard.core;

import kotlin.jvm.functions.Function1;
import java.util.List;

/** The built-in model tiers and lookups by id. */
public abstract class TierCatalog {

    public static final List tiers = CoreUtilKt.listOf(new Tier[]{
            new Tier("small", "Small model", "model_small", "models/model_small.onnx", "$0.99", 151),
            new Tier("large", "Large model", "model_large", "models/model_large.onnx", "$1.99", 227)
    });

    /**
     * Returns the first tier whose id matches, or null when none does.
     */
    public static Tier findTier(String id) {
        CoreUtilKt.checkParameterNotNull(id, "id");
        for (final Object item : tiers) {
            final Tier tier = (Tier) item;
            if (CoreUtilKt.safeEquals(tier.id, id)) {
                return tier;
            }
        }
        return null;
    }

    public static String resolveActivePack(String stored, KbSettings e, Function1 onSplitInstall) {
        CoreUtilKt.checkParameterNotNull(stored, "active");
        CoreUtilKt.checkParameterNotNull(e, "e");
        // Any known tier id maps to the literal "bundled", so "small" gives "bundled". Every other
        // stored value comes back unchanged.
        return findTier(stored) != null ? "bundled" : stored;
    }

    public static boolean isBundled(String id) {
        CoreUtilKt.checkParameterNotNull(id, "id");
        return findTier(id) != null;
    }
}
