/*
 * Resamples a gesture path of [x, y] float arrays into a fixed 32 points spread evenly along its
 * length. Distance is plain Euclidean distance, and the first and last samples sit on the path's
 * ends.
 */
package com.zendevik.keyboard.core;

import kotlin.collections.CollectionsKt;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PointResampler {

   public final Map centers;

   public final float spacing;

   public final int samples;

   public PointResampler(Map map, float f) {
      CoreUtilKt.checkNotNullParameter(map, "centers");
      this.centers = map;
      this.spacing = f;
      this.samples = 32;
   }

   public static float distance(float[] a, float[] b) {
      float dx = a[0] - b[0];
      float dy = a[1] - b[1];
      return (float) Math.sqrt((double) ((dy * dy) + (dx * dx)));
   }

   /**
    * Example: a path of length 31 gives a step of 1. A 2.5-long segment then emits points at 1 and
    * 2 along it and carries the leftover 0.5 into acc for the next segment.
    */
   public final ArrayList resample(List path) {
      float segLen;
      float step;
      // The path must hold at least one point, because both branches read path.get(0).
      int n = path.size();
      float pathLen = 0.0F;
      for (int i = 1; i < n; i++) {
         pathLen += distance((float[]) path.get(i - 1), (float[]) path.get(i));
      }
      int count = this.samples;
      ArrayList result;
      // A single point, or points that all coincide, yields 32 references to the same first array,
      // not copies.
      if (pathLen == 0.0F) {
         result = new ArrayList(count);
         for (int i2 = 0; i2 < count; i2++) {
            result.add((float[]) path.get(0));
         }
      } else {
         // count - 1 intervals make the first sample the path's start and the last one its end.
         step = pathLen / (float) (count - 1);
         result = new ArrayList(count);
         result.add(path.get(0));
         float[] prev = (float[]) path.get(0);
         float acc = 0.0F;
         int i3 = 1;
         // stays on the same segment while further points fit on it
         while (i3 < path.size() && result.size() < count) {
            float[] pt = (float[]) path.get(i3);
            segLen = distance(prev, pt);
            // The segLen > 0 guard skips repeated points, which would otherwise divide by zero
            // when computing t.
            if (acc + segLen >= step && segLen > 0.0F) {
               float t = (step - acc) / segLen;
               // Each interpolated point is a new array and becomes prev, so the next step is
               // measured from it and not from the segment's start.
               float[] q = {((pt[0] - prev[0]) * t) + prev[0], ((pt[1] - prev[1]) * t) + prev[1]};
               result.add(q);
               prev = q;
               acc = 0.0F;
            } else {
               i3++;
               prev = pt;
               acc += segLen;
            }
         }
         // Float rounding can end the walk with fewer than 32 samples. Padding keeps the result at
         // exactly samples entries.
         while (result.size() < count) {
            result.add(CollectionsKt.last(path));
         }
      }
      return result;
   }
}
