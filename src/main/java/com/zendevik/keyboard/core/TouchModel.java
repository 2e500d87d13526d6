/*
 * Learns where the user taps relative to key centers, in key-size units, and turns that into a
 * correction offset. addSample feeds per-letter and overall running means of the offsets.
 * correctionFor blends a letter's mean with the overall mean once 25 samples exist and calibrated
 * is set, and calibrationSummary describes both the learned and the manual aim. serialize writes
 * the state as tab-separated text. Most methods synchronize on the instance, while flags such as
 * dirty, calibrated and learningEnabled are volatile.
 */
package com.zendevik.keyboard.core;

import kotlin.collections.CollectionsKt;
import kotlin.collections.ArraysKt;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/** Online error model. */
public final class TouchModel {
    /**
     * Maps a lowercase letter, boxed as Character, to its running mean; an entry is created on a
     * letter's first accepted sample.
     */
    public final HashMap keyStats = new HashMap();
    public final RunningMean overall = new RunningMean();
    /** A key's own mean is weighted count / (count + SHRINK) against the overall mean. */
    private static final double SHRINK = 10.0;
    public volatile boolean learningEnabled = true;

    /**
     * serialize writes this as one comma-joined line, and only when some bin is above zero.
     */
    public final int[] histogram = new int[360];
    /**
     * Manual aim offset; calibrationSummary treats magnitudes under 0.02 on both axes as no manual
     * aim, and serialize omits the aim line only when both are exactly 0.
     */
    public float aimX;
    public float aimY;
    public volatile boolean calibrated;
    /**
     * Set by addSample after each accepted sample; nothing in this class clears it.
     */
    public volatile boolean dirty;

    /**
     * Drops letters outside a to z, NaN offsets, and offsets beyond 0.65 on either axis, so dx 0.7
     * is dropped and 0.6 is kept. An accepted sample updates both the letter's mean and the
     * overall mean.
     */
    public final synchronized void addSample(char letter, float dx, float dy) {
        if (letter < 'a' || letter >= 'a' + 26) return;
        if (Float.isNaN(dx) || Float.isNaN(dy)) return;
        if (Math.abs(dx) > 0.65F || Math.abs(dy) > 0.65F) return;
        RunningMean stats = (RunningMean) this.keyStats.get(letter);
        if (stats == null) {
            stats = new RunningMean();
            this.keyStats.put(letter, stats);
        }
        stats.update(dx, dy);
        this.overall.update(dx, dy);
        this.dirty = true;
    }

    public final synchronized String calibrationSummary() {
        String description;
        // Before calibration, only the manual aim is reported, and only if either component
        // reaches 0.02.
        if (!this.calibrated) return !(Math.abs(this.aimX) >= 0.02F) && !(Math.abs(this.aimY) >= 0.02F) ? "Not calibrated yet. Run Free typing to set your aim." : "Calibration: " + CoreUtilKt.describeTapBias(this.aimX, this.aimY);
        RunningMean overall = this.overall;
        if (overall.count == 0) return !(Math.abs(this.aimX) >= 0.02F) && !(Math.abs(this.aimY) >= 0.02F) ? "No taps learned yet." : "No auto taps yet. Manual calibrate: " + CoreUtilKt.describeTapBias(this.aimX, this.aimY);
        String[] parts = new String[2];
        // Components are shown as rounded percentages and only from 3 % up: a meanY of 0.024
        // rounds to 2 and is left out, while 0.034 gives 3 %.
        parts[0] = Math.round(Math.abs(overall.meanY) * 100) >= 3L ? Math.round(Math.abs(this.overall.meanY) * 100) + " % of a key " + (this.overall.meanY > 0.0 ? "" : "high") : null;
        parts[1] =
                Math.round(Math.abs(this.overall.meanX) * 100) >= 3L
                        ? Math.round(Math.abs(this.overall.meanX) * 100) + " % " + (this.overall.meanX > 0.0 ? "right" : "left")
                        : null;
        ArrayList partList = CoreUtilKt.listOfNotNull(parts);
        if (partList.isEmpty()) {
            description = "you tap close to the key centers";
        } else {
            description =
                    "you tend to tap ".concat(CollectionsKt.joinToString(partList, " and ", "", "", -1, "...", null));
        }
        String manual = !(Math.abs(this.aimX) >= 0.02F) && !(Math.abs(this.aimY) >= 0.02F) ? "" : " Manual calibrate: " + CoreUtilKt.describeTapBias(this.aimX, this.aimY);
        // Under 25 taps the threshold note replaces the manual-aim text; from 25 taps on, the
        // manual text is appended instead.
        return "Learned from " + this.overall.count + " taps: " + description + "." + (!this.isTrained() ? " (Used after 25 taps.)" : "" + manual);
    }

    public final boolean isTrained() {
        return this.overall.count >= 25;
    }

    /**
     * Returns null until the model is trained and calibrated. A key with 10 samples and meanX 0.2,
     * against an overall meanX of 0.1, gets weight 10/20 = 0.5 and x = 0.15. Each axis is clamped
     * to ±0.3, and a null or unseen key uses the overall mean alone.
     */
    public final synchronized float[] correctionFor(Character key) {
        float[] result;
        if (this.isTrained()) {
            if (!this.calibrated) result = null;
            else {
                RunningMean stats = key == null ? null : (RunningMean) this.keyStats.get(((char) key));
                double keyMeanY = 0.0;
                double weight = stats == null ? 0.0 : stats.count / (((double) stats.count) + SHRINK);
                double keyMeanX = stats == null ? 0.0 : stats.meanX;
                double overallWeight = 1 - weight;
                double x = weight * keyMeanX + this.overall.meanX * overallWeight;
                if (stats != null) {
                    keyMeanY = stats.meanY;
                }
                double y = weight * keyMeanY + this.overall.meanY * overallWeight;
                return new float[]{CoreUtilKt.coerceInFloat(((float) x), -0.3F, 0.3F), CoreUtilKt.coerceInFloat(((float) y), -0.3F, 0.3F)};
            }
        } else result = null;
        return result;
    }

    /**
     * Writes a header, then the overall count and means, then the optional aim line and one line
     * per letter in sorted order. The aim line has two fields and each letter line has four, so
     * the field count tells them apart.
     */
    public final synchronized String serialize() throws IOException {
        StringBuilder sb;
        sb = new StringBuilder();
        sb.append("#keyboard-touch v1\n");
        RunningMean overall = this.overall;
        sb.append(overall.count + "\t" + overall.meanX + "\t" + overall.meanY + "\n");
        if (this.aimX != 0 || this.aimY != 0) sb.append(this.aimX + "\t" + this.aimY + "\n");
        Iterator iterator = new TreeMap(this.keyStats).entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            RunningMean stats = (RunningMean) entry.getValue();
            sb.append(entry.getKey() + "\t" + stats.count + "\t" + stats.meanX + "\t" + stats.meanY + "\n");
        }
        // The loop only tests whether any bin is above zero; the whole array is then written once
        // and the loop stops.
        for (int index = 0; index < this.histogram.length; ++index) {
            if (histogram[index] > 0) {
                sb.append("");
                sb.append(ArraysKt.joinToString(this.histogram, ",", "", "", -1, "...", null));
                sb.append("\n");
                break;
            }
        }
        String result = sb.toString();
        return result;
    }
}
