/*
 * Stateless helpers for the keyboard's visuals: an ABI check, a color picker, a count label,
 * relative luminance and contrast using the sRGB formulas, a trail of points and per-particle
 * animation state. All randomness comes from hashNoise, so the same seed and time always give the
 * same particle.
 */
package com.zendevik.keyboard.core;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;

public final class ColorMath {

	public static final ColorMath INSTANCE = new ColorMath();

	// true off the Android runtime; on it, true only for a supported ABI
	public boolean isNativeAbiSupported() {
		boolean result;
		try {
			// The class exists only on the Android runtime, so a failed lookup means the code is
			// running off Android.
			Class.forName("dalvik.system.VMRuntime");
			result = false;
		} catch (Throwable e) {
			return true;
		}

		try {
			String[] abis = Build.SUPPORTED_ABIS;
			result = matchesAbi(this, abis == null ? new String[0] : abis);
		} catch (Throwable e) {
			// keep false
		}

		return result;
	}

	public static boolean matchesAbi(ColorMath it, String[] supported) {
		// The accepted list is a comma-separated constant, trimmed with empty entries dropped; any
		// device ABI in it gives true.
		Iterable parts = StringsKt.split("arm64-v8a", new char[]{','}, false, 0);
		ArrayList trimmed = new ArrayList(CollectionsKt.collectionSizeOrDefault(parts, 10));
		for (String part : (Iterable<String>) parts) {
			trimmed.add(StringsKt.trim(part).toString());
		}
		ArrayList abis = new ArrayList();
		for (Object part : trimmed) {
			if (((String) part).length() > 0) {
				abis.add(part);
			}
		}
		for (String abi : supported) {
			if (abis.contains(abi)) {
				return true;
			}
		}
		return false;
	}

	public static int pickColor(int seed, int override, int[] colors) {
		CoreUtilKt.checkParameterNotNull(colors, "colors");
		// A nonzero override always wins; with fewer than two colors the fixed fallback is
		// returned.
		if (override != 0) {
			return override;
		}
		if (colors.length < 2) {
			return -726051;
		}
		int length = colors.length;
		// The fallback is appended as an extra choice. With three colors and seed 1, the seed's
		// color is colors[1] and the index is 3 % 4 = 3, the fallback; with seed 0 the index is 1,
		// giving colors[1].
		int[] extended = Arrays.copyOf(colors, length + 1);
		extended[length] = -726051;
		int seedColor = colors.length == 0 ? 0 : colors[Math.abs(seed) % colors.length];
		int index = (Math.abs(seed) * 2 + 1) % extended.length;
		// avoid picking the same color as the seed's own
		if (extended[index] == seedColor) {
			index = (index + 1) % extended.length;
		}
		return extended[index];
	}

	public static String formatCount(int n, String unit) {
		String unitSuffix = unit.concat("s");
		CoreUtilKt.checkParameterNotNull(unitSuffix, "units");
		// (3, "word") gives "3 words · tap to expand"; only exactly 1 is singular.
		return n + " " + (n != 1 ? unitSuffix : unit) + " \u00b7 tap to expand";
	}

	public static double luminance(int color) {
		// Reads the red, green and blue bytes of an ARGB int, ignoring alpha.
		double red = linearize(color >> 16 & 0xff) * 0.2126;
		double redGreen = linearize(color >> 8 & 0xff) * 0.7152 + red;
		return linearize(color & 0xff) * 0.0722 + redGreen;
	}

	public static double linearize(int v) {
		double c = v / 255.0;
		return c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
	}

	public static double contrastRatio(int a, int b) {
		double la = luminance(a);
		double lb = luminance(b);
		// Runs from 1 for equal luminance to 21 for white against black: (1 + 0.05) / (0 + 0.05).
		return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
	}

	public static int contrastingColor(double minRatio, int base, int background) {
		// Alpha is forced opaque only for the check, and a passing base keeps its own alpha;
		// otherwise one of two fixed colors is chosen by whether the background's luminance
		// exceeds 0.55.
		int bg = background | 0xff000000;
		if (contrastRatio(base | 0xff000000, bg) >= minRatio) {
			return base;
		}
		return luminance(bg) > 0.55 ? -15066598 : -1;
	}

	public static final void addTrail(float spacing, ArrayList out, float fx, float fy, float tx, float ty, float angle) {
		float dx = tx - fx;
		float dy = ty - fy;
		// There is always at least one point, and t stops short of 1, so the end point is never
		// added. A distance of 10 with spacing 3 gives points at t = 0, 1/3 and 2/3, each stored
		// as {x, y, angle}.
		int steps = Math.max(1, (int) ((float) Math.hypot(dx, dy) / spacing));
		for (int i = 0; i < steps; i++) {
			float t = (float) i / steps;
			out.add(new float[]{dx * t + fx, t * dy + fy, angle});
		}
	}

	public static double hashNoise(int i, int salt) {
		// Returns the fractional part, which lies in [0, 1) and is fixed for each (i, salt).
		double value = Math.sin(salt * 78.233 + i * 12.9898) * 43758.5453;
		return value - Math.floor(value);
	}

	/**
	 * Returns {x, y, angle, scale, alpha}. The kind sets the speed, and progress wraps to [0, 1)
	 * so each particle loops from a seed-dependent starting phase.
	 */
	public static float[] particleState(int seed, double tSec, float w, float h, String kind, boolean rising) {
		CoreUtilKt.checkParameterNotNull(kind, "kind");

		double climb;
		switch (kind) {
			case "rain":
				climb = hashNoise(seed, 1) * 0.35 + 0.55;
				break;
			case "bats":
				climb = 0.05 + hashNoise(seed, 1) * 0.05;
				break;
			case "embers":
				climb = hashNoise(seed, 1) * 0.1 + 0.1;
				break;
			default:
				climb = hashNoise(seed, 1) * 0.07 + 0.06;
				break;
		}

		double progress = climb * tSec + hashNoise(seed, 2);
		double p = progress - Math.floor(progress);

		if (CoreUtilKt.safeEquals(kind, "bats")) {
			// Bats cross from -40 to w + 40, bobbing up to 14 around a seed-chosen height, with
			// full alpha.
			double base = (hashNoise(seed, 3) * 0.4 + 0.1) * h;
			double amplitude = 14;
			double phase = seed;
			return new float[]{(float) (p * (w + 80) - 40), (float) (Math.sin(3 * tSec + phase) * amplitude + base),
					(float) (Math.sin(amplitude * tSec + phase) * 25), (float) (hashNoise(seed, 7) * 0.6 + 0.7), 1.0F};
		}

		// Other kinds travel from -20 to h + 20, or the reverse when rising, with sideways sway of
		// 0 for rain, 10 for embers and 26 otherwise.
		double travel = (40 + h) * p;
		double oy = travel - 20;
		if (rising) {
			oy = h + 20 - travel;
		}
		double sway = CoreUtilKt.safeEquals(kind, "rain") ? 0.0 : CoreUtilKt.safeEquals(kind, "embers") ? 10.0 : 26.0;
		double baseX = hashNoise(seed, 3) * w;
		double wobble = (hashNoise(seed, 4) + 0.7) * tSec;
		double phase = seed;
		double ox = Math.sin(wobble + phase) * sway + baseX;

		float angle;
		if (CoreUtilKt.safeEquals(kind, "rain")) {
			angle = 12.0F;
		} else if (CoreUtilKt.safeEquals(kind, "hearts")) {
			angle = (float) (Math.sin(tSec * 2 + phase) * 15);
		} else {
			double spin = (hashNoise(seed, 5) * 80 + 40) * tSec;
			double fullTurn = 360;
			angle = (float) ((hashNoise(seed, 6) * fullTurn + spin) % fullTurn);
		}

		float alpha;
		if (CoreUtilKt.safeEquals(kind, "embers")) {
			// Embers fade as they progress and flicker over time; alpha is clamped to [0, 1] at
			// the end.
			float fade = CoreUtilKt.coerceInFloat((float) (1 - p), 0.0F, 1.0F);
			alpha = (CoreUtilKt.maxFloat((float) Math.sin(9 * tSec + phase), 0.0F) * 0.4F + 0.6F) * fade;
		} else {
			alpha = CoreUtilKt.safeEquals(kind, "rain") ? 0.55F : rising ? (float) (1 - p * 0.7) : 0.9F;
		}

		return new float[]{(float) ox, (float) oy, angle, (float) (hashNoise(seed, 7) * 0.8 + 0.6), CoreUtilKt.coerceInFloat(alpha, 0.0F, 1.0F)};
	}
}
