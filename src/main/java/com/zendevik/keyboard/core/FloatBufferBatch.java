/*
 * Bundles a FloatBuffer with a capacity, a channel count and a float array of exactly capacity
 * elements allocated in the constructor.
 */
package com.zendevik.keyboard.core;

import java.nio.FloatBuffer;

public final class FloatBufferBatch {

   public final FloatBuffer buffer;

   public final int capacity;

   public final int channels;

   public final float[] values;

   public FloatBufferBatch(FloatBuffer floatBuffer, int i, int i2) {
      this.buffer = floatBuffer;
      this.capacity = i;
      this.channels = i2;
      this.values = new float[i];
   }
}
