/*
 * Immutable record of two offsets, two spreads, a sample count, a mean, four percentages and
 * summary and detail text, with equals, hashCode and toString all defined over all twelve fields.
 */
package com.zendevik.keyboard.core;

import app.settings.Utils;

public final class Report {
    public final float dx;
    public final float dy;
    public final int n;
    public final float sdX;
    public final float sdY;
    public final float meanAbs;
    public final int leftPct;
    public final int rightPct;
    public final int highPct;
    public final int lowPct;
    public final String summary;
    public final String detail;

    public Report(float dx, float dy, int n, float sdX, float sdY, float meanAbs, int leftPct, int rightPct,
            int highPct, int lowPct, String summary, String detail) {
        // Only summary is checked for null; every other value is stored as given with no range
        // checks, so nothing here makes, for example, leftPct and rightPct add up to 100 or keeps
        // n above zero.
        CoreUtilKt.checkParameterNotNull(summary, "summary");
        this.dx = dx;
        this.dy = dy;
        this.n = n;
        this.sdX = sdX;
        this.sdY = sdY;
        this.meanAbs = meanAbs;
        this.leftPct = leftPct;
        this.rightPct = rightPct;
        this.highPct = highPct;
        this.lowPct = lowPct;
        this.summary = summary;
        this.detail = detail;
    }

    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Report)) return false;
        Report report = (Report) o;
        // Floats are compared with Float.compare rather than ==, so two NaN values count as equal
        // and 0.0f and -0.0f count as different, which keeps equals consistent with the
        // Float.hashCode values used in hashCode.
        return Float.compare(this.dx, report.dx) == 0 &&
                Float.compare(this.dy, report.dy) == 0 &&
                this.n == report.n &&
                Float.compare(this.sdX, report.sdX) == 0 &&
                Float.compare(this.sdY, report.sdY) == 0 &&
                Float.compare(this.meanAbs, report.meanAbs) == 0 &&
                this.leftPct == report.leftPct &&
                this.rightPct == report.rightPct &&
                this.highPct == report.highPct &&
                this.lowPct == report.lowPct &&
                CoreUtilKt.safeEquals(this.summary, report.summary) &&
                CoreUtilKt.safeEquals(this.detail, report.detail);
    }

    public final int hashCode() {
        // Folds the fields in declaration order, starting from dx, multiplying the running value
        // by 31 at each step through the Utils combine helpers, so Reports that are equal field by
        // field always give the same hash.
        return (this.detail == null ? 0 : this.detail.hashCode()) + Utils.hashCombineString(this.summary, Utils.hashCombineInt(this.lowPct, Utils.hashCombineInt(this.highPct, Utils.hashCombineInt(this.rightPct, Utils.hashCombineInt(this.leftPct, (Float.hashCode(this.meanAbs) + ((Float.hashCode(this.sdY) + ((Float.hashCode(this.sdX) + Utils.hashCombineInt(this.n, (Float.hashCode(this.dy) + (Float.hashCode(this.dx) * 31)) * 31, 31)) * 31)) * 31)) * 31, 31), 31), 31), 31), 31);
    }

    public final String toString() {
        return "Report(dx=" + this.dx + ", dy=" + this.dy + ", n=" + this.n + ", sdX=" + this.sdX + ", sdY=" + this.sdY + ", meanAbs=" + this.meanAbs + ", leftPct=" + this.leftPct + ", rightPct=" + this.rightPct + ", highPct=" + this.highPct + ", lowPct=" + this.lowPct + ", summary=" + this.summary + ", detail=" + this.detail + ")";
    }
}
