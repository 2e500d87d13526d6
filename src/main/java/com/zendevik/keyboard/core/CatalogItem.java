/*
 * Immutable store entry for a pack: product and pack ids, name, category, price, tier and
 * description. It provides a display price label and value equality over every field.
 */
package com.zendevik.keyboard.core;

import java.util.Arrays;
import java.util.Locale;
import app.settings.Utils;

/** A store catalog entry for a pack. */
public final class CatalogItem {

    public final String productId;

    public final String packId;

    public final String name;

    public final String category;

    public final double price;

    public final String description;

    public final String tier;

    /**
     * The constructor takes tier before description, while the fields are declared the other way
     * round.
     */
    public CatalogItem(String productId, String packId, String name, String category, double price, String tier, String description) {
        this.productId = productId;
        this.packId = packId;
        this.name = name;
        this.category = category;
        this.price = price;
        this.tier = tier;
        this.description = description;
    }

    public final String priceLabel() {
        // A tier of exactly "free" yields "Free" whatever the price. Otherwise the price is
        // formatted with two decimals under Locale.US, so the separator is always a dot; for
        // example, 1.5 becomes "$1.50" and 0.999 becomes "$1.00".
        return CoreUtilKt.safeEquals(tier, "free") ? "Free" : "$" + String.format(Locale.US, "%.2f", Arrays.copyOf(new Object[]{Double.valueOf(price)}, 1));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CatalogItem)) return false;
        CatalogItem o = (CatalogItem) other;
        return CoreUtilKt.safeEquals(productId, o.productId)
                && CoreUtilKt.safeEquals(packId, o.packId)
                && CoreUtilKt.safeEquals(name, o.name)
                && CoreUtilKt.safeEquals(category, o.category)
                && Double.compare(price, o.price) == 0
                && CoreUtilKt.safeEquals(tier, o.tier)
                && CoreUtilKt.safeEquals(description, o.description);
    }

    @Override
    public int hashCode() {
        // productId and description are hashed by direct calls, so both must be non-null. The
        // price hash is added and the sum is multiplied by 31 before tier joins.
        int result = productId.hashCode() * 31;
        result = Utils.hashCombineString(packId, result, 31);
        result = Utils.hashCombineString(name, result, 31);
        result = Utils.hashCombineString(category, result, 31);
        result = (Double.hashCode(price) + result) * 31;
        result = Utils.hashCombineString(tier, result, 31);
        return description.hashCode() + result;
    }

    @Override
    public String toString() {
        return "Item(product=" + productId + ", packId=" + packId + ", name=" + name
                + ", category=" + category + ", price=" + price + ", tier=" + tier + ", description=" + description + ')';
    }
}
