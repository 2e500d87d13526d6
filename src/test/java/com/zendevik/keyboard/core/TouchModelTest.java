package com.zendevik.keyboard.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TouchModelTest {

    @Test
    public void tapBiasLearning() {
        TouchModel m = new TouchModel();
        m.calibrated = true;
        // out-of-range and non-letter samples are ignored
        m.addSample('E', 0.1F, 0.1F);
        m.addSample('e', 0.9F, 0.0F);
        for (int i = 0; i < 24; i++) m.addSample('q', 0.0F, 0.2F);
        assertNull(m.correctionFor('q')); // 24 taps: not trained yet
        for (int i = 0; i < 10; i++) m.addSample('e', 0.2F, 0.0F);
        assertTrue(m.isTrained() && m.dirty);
        float ox = (float) m.overall.meanX, oy = (float) m.overall.meanY;
        // 'e' has 10 taps: weight 10 / (10 + 10) on its own mean (0.2, 0), the rest on the overall one
        assertArrayEquals(new float[]{0.5F * 0.2F + 0.5F * ox, 0.5F * oy}, m.correctionFor('e'), 1e-4F);
        // an untapped key takes the overall mean
        assertArrayEquals(new float[]{ox, oy}, m.correctionFor('z'), 1e-4F);
        m.calibrated = false;
        assertNull(m.correctionFor('e'));
    }
}
