/*
 * Color helpers. mix blends two packed colors channel by channel, colorAt walks the palette as a
 * repeating gradient, and complement clamps a fraction and inverts it.
 */
package com.zendevik.keyboard.core;

public abstract class RainbowGradient {
    // Colors cycled through by colorAt.
    public static final int[] palette = {-45747, -18355, -3507, -11665528, -11680769, -7713281, -45614};

    static {
        CoreUtilKt.listOf(new String[]{"Ripple wave", "Neon edge", "Color burst", "Rainbow trail", "3D press-down", "Sparks"});
    }

    public static int mix(int from, int to, float t) {
        float t2 = CoreUtilKt.coerceInFloat(t, 0.0f, 1.0f);
        float inv = 1.0f - t2;
        // The four 8-bit channels at shifts 24, 16, 8 and 0 are blended separately and
        // reassembled. A t outside 0 to 1 is clamped first, so no channel leaves the 0 to 255
        // range.
        int upper = channel(from, inv, to, t2, 24) << 24 | channel(from, inv, to, t2, 16) << 16 | channel(from, inv, to, t2, 8) << 8;
        return channel(from, inv, to, t2, 0) | upper;
    }

    // Blends one 8-bit channel of two ARGB colors at the given bit shift.
    public static final int channel(int from, float fromWeight, int to, float toWeight, int shift) {
        // >>> with & 0xff reads the byte without sign extension, and the cast truncates: halfway
        // between 0 and 255 gives 127.
        return (int) ((to >>> shift & 0xff) * toWeight + (from >>> shift & 0xff) * fromWeight);
    }

    public static boolean isNewline(int c) {
        return c == 10;
    }

    public static int colorAt(float t) {
        int n = palette.length;
        // Wraps t into [0, 1), even when negative: -0.25 becomes 0.75. With seven colors pos is
        // 5.25, so it blends palette[5] toward palette[6] at 0.25. From index 6 it blends back
        // toward palette[0].
        float t2 = ((t % 1.0f) + 1.0f) % 1.0f;
        float f = n;
        float pos = t2 * f;
        int i = (int) pos;
        int i2 = i % n;
        return mix(palette[i2], palette[(i2 + 1) % n], pos - i);
    }

    public static float complement(float t) {
        return 1.0f - CoreUtilKt.coerceInFloat(t, 0.0f, 1.0f);
    }
}
