/*
 * Immutable record of what the user has unlocked: a pro flag, a set of product ids, a timestamp
 * and a source label. allowsPack decides whether a theme pack may be used. dropExpiredMonthly ages
 * subscription products out of a cached record. copy rebuilds an instance with a bitmask that
 * chooses which fields come from the base. NONE and DEVELOPER are the fixed empty and all-access
 * records.
 */
package com.zendevik.keyboard.core;

import kotlin.collections.SetsKt;
import kotlin.collections.CollectionsKt;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public final class Entitlements {

    public final boolean pro;
    public final Set<String> products;
    public final long updatedAt;
    public final String source;

    public Entitlements(boolean pro, Set products, long updatedAt, String source) {
        super();
        CoreUtilKt.checkParameterNotNull(products, "products");
        CoreUtilKt.checkParameterNotNull(source, "source");
        this.pro = pro;
        this.products = products;
        this.updatedAt = updatedAt;
        this.source = source;
    }

    /**
     * Each set bit keeps the base value in place of the argument: 1 for pro, 2 for products, 4 for
     * updatedAt, 8 for source. There is no updatedAt argument, so without bit 4 the copy's
     * timestamp is 0. Example: mask 12 takes updatedAt and source from base and pro and products
     * from the arguments, so passing a null source is fine there.
     */
    public static Entitlements copy(Entitlements base, boolean pro, Set products, String source, int mask) {
        if ((mask & 1) != 0) {
            pro = base.pro;
        }
        if ((mask & 2) != 0) {
            products = base.products;
        }
        long updatedAt = 0L;
        if ((mask & 4) != 0) {
            updatedAt = base.updatedAt;
        }
        if ((mask & 8) != 0) {
            source = base.source;
        }
        base.getClass();
        CoreUtilKt.checkParameterNotNull(products, "products");
        CoreUtilKt.checkParameterNotNull(source, "source");
        return new Entitlements(pro, products, updatedAt, source);
    }

    public final boolean allowsPack(String pack) {
        CoreUtilKt.checkParameterNotNull(pack, "pack");
        // An empty pack id needs no entitlement; otherwise pro is tried first, then the pack's own
        // theme product, then the holiday bundle.
        if (pack.length() == 0) {
            return true;
        }
        if (this.pro) {
            return true;
        }
        String themeId = ThemeCatalog2.themeId(pack);
        boolean containsThemeId = this.products.contains(themeId);
        if (containsThemeId) {
            return true;
        }
        // The holiday product unlocks only "holiday_colors" and ids listed in ThemeCatalog.themeIds.
        if (!this.products.contains("theme_holiday_colors")) {
            return false;
        }
        return CoreUtilKt.safeEquals(pack, "holiday_colors") || ThemeCatalog.themeIds.contains(pack);
    }

    /** Drops the subscription products once the cached state is more than 45 days old. */
    public final Entitlements dropExpiredMonthly(long nowMs) {
        // Collects the monthly and yearly product ids this record holds. If there are none, or
        // updatedAt is 0, the record is returned unchanged.
        ArrayList list = new ArrayList();
        Iterator it = this.products.iterator();
        while (true) {
            boolean hasNext = it.hasNext();
            if (!hasNext) {
                break;
            }
            Object next = it.next();
            String item = (String) next;
            if (!CoreUtilKt.safeEquals(item, "sentrite_pro_monthly")) {
                if (CoreUtilKt.safeEquals(item, "sentrite_pro_yearly")) {
                    list.add(next);
                }
            } else {
                list.add(next);
            }
        }
        if (!list.isEmpty()) {
            long updatedAt = this.updatedAt;
            if (updatedAt > 0L) {
                long cutoff = nowMs - updatedAt;
                // 45 days × 86,400,000 ms gives 3,888,000,000 ms; an age exactly equal to that is
                // not yet expired.
                long maxAgeMs = 3888000000L;
                boolean expired = cutoff > maxAgeMs;
                if (expired) {
                    Set kept = CollectionsKt.toSet(list);
                    Set products = this.products;
                    if (kept.isEmpty()) {
                        products = CollectionsKt.toSet(products);
                    } else {
                        Set destination = new LinkedHashSet();
                        Iterator itFallback = products.iterator();
                        while (true) {
                            boolean hasNextFallback = itFallback.hasNext();
                            if (!hasNextFallback) {
                                break;
                            }
                            Object nextFallback = itFallback.next();
                            boolean containsKept = kept.contains(nextFallback);
                            if (!containsKept) {
                                destination.add(nextFallback);
                            }
                        }
                        products = destination;
                    }
                    // pro is recomputed rather than kept, so after expiry it is true only when the
                    // lifetime product remains. Mask 12 carries the old updatedAt and source over.
                    boolean pro = products.contains("sentrite_pro_lifetime");
                    return copy(this, pro, products, null, 12);
                }
            }
        }
        return this;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        boolean isEntitlements = other instanceof Entitlements;
        if (!isEntitlements) {
            return false;
        }
        Entitlements entitlements = (Entitlements) other;
        boolean pro = entitlements.pro;
        boolean samePro = this.pro == pro;
        if (!samePro) {
            return false;
        }
        Set products = entitlements.products;
        boolean sameProducts = CoreUtilKt.safeEquals(this.products, products);
        if (!sameProducts) {
            return false;
        }
        long updatedAt = entitlements.updatedAt;
        boolean sameUpdatedAt = this.updatedAt == updatedAt;
        if (!sameUpdatedAt) {
            return false;
        }
        String source = entitlements.source;
        boolean sameSource = CoreUtilKt.safeEquals(this.source, source);
        if (!sameSource) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the same four fields that equals compares, using multiplier 31, so equal
        // records get equal hashes.
        int hash = Boolean.hashCode(this.pro) * 31;
        int hash2 = (hash + this.products.hashCode()) * 31;
        int hash3 = (Long.hashCode(this.updatedAt) + hash2) * 31;
        int hash4 = hash3 + this.source.hashCode();
        return hash4;
    }

    @Override
    public final String toString() {
        boolean pro = this.pro;
        Set prod = this.products;
        long updArt = this.updatedAt;
        String source = this.source;
        return "Entitlements(pro=" + pro + ", products=" + prod + ", updatedAt=" + updArt + ", source=" + source + ")";
    }

    static {
        // The static fields are declared below this block, and Java allows assigning them here.
        // NONE has pro false, updatedAt 0 and source "none". DEVELOPER has pro set and holds the
        // union of the pro product ids, the holiday themes and the model names.
        Set none = SetsKt.emptySet();
        NONE = new Entitlements(false, none, 0L, "none");
        Set into = SetsKt.plus(ThemeCatalog2.proProductIds, ThemeCatalog2.holidayThemes);
        Set developer = SetsKt.plus(into, ThemeCatalog2.modelIds);
        DEVELOPER = new Entitlements(true, developer, 0L, "developer");
    }

    public static final Entitlements NONE;
    public static final Entitlements DEVELOPER;
}
