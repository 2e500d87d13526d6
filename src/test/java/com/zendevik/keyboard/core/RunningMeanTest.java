/*
 * Checks that RunningMean averages its first twenty samples exactly and then moves by a fixed 5 %
 * of each new sample's distance.
 */
package com.zendevik.keyboard.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RunningMeanTest {

    @Test
    public void plainMeanForTwentySamplesThenRateFloorsAtFivePercent() {
        RunningMean m = new RunningMean();
        m.update(10, -4);
        assertEquals(10, m.meanX, 1e-9);
        m.update(20, 4);
        assertEquals(15, m.meanX, 1e-9);
        assertEquals(0, m.meanY, 1e-9);
        for (int i = 0; i < 18; i++) m.update(15, 0);
        assertEquals(15, m.meanX, 1e-9);
        // 15 + 0.05 × (115 − 15) = 20, where a plain mean of 21 samples would give about 19.76.
        m.update(115, 0); // 21st sample: rate 0.05, not 1/21
        assertEquals(20, m.meanX, 1e-9);
    }
}
