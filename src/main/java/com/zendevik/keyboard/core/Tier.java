/*
 * Immutable description of one model tier: its id, display title, store product id, asset path,
 * price text and approximate size in megabytes. Equality covers all six fields.
 */
package com.zendevik.keyboard.core;

import app.settings.Utils;

/** A model tier: its store product, bundled asset and price hint. */
public final class Tier {

    public final String id;

    public final String title;

    public final String product;

    public final String asset;

    public final String priceHint;

    public final int approxMb;

    public Tier(String id, String title, String product, String asset, String priceHint, int approxMb) {
        this.id = id;
        this.title = title;
        this.product = product;
        this.asset = asset;
        this.priceHint = priceHint;
        this.approxMb = approxMb;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Tier)) return false;
        Tier o = (Tier) other;
        // String fields are compared with safeEquals and approxMb is compared directly, so two
        // tiers built from the same arguments are equal.
        return CoreUtilKt.safeEquals(id, o.id)
                && CoreUtilKt.safeEquals(title, o.title)
                && CoreUtilKt.safeEquals(product, o.product)
                && CoreUtilKt.safeEquals(asset, o.asset)
                && CoreUtilKt.safeEquals(priceHint, o.priceHint)
                && approxMb == o.approxMb;
    }

    @Override
    public int hashCode() {
        // id.hashCode is called directly, so hashing a Tier with a null id throws. The other
        // strings are folded in through Utils.hashCombineString, and approxMb is added last.
        int result = id.hashCode() * 31;
        result = Utils.hashCombineString(title, result, 31);
        result = Utils.hashCombineString(product, result, 31);
        result = Utils.hashCombineString(asset, result, 31);
        result = Utils.hashCombineString(priceHint, result, 31);
        return Integer.hashCode(approxMb) + result;
    }

    @Override
    public String toString() {
        return "Tier(id=" + id + ", title=" + title + ", product=" + product
                + ", asset=" + asset + ", priceHint=" + priceHint
                + ", approxMb=" + approxMb + ')';
    }
}
