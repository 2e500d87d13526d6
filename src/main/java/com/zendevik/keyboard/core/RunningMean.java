/*
 * Mutable state read directly through its public fields; update is the only method that changes
 * it.
 */
package com.zendevik.keyboard.core;

// Running mean of two values: each update moves the means towards the sample
// at rate 1/count, floored at 0.05 (a plain mean for the first 20 samples).
public final class RunningMean {
	
	public double meanX;
	
	public double meanY;
	
	public int count;
	
	public RunningMean() {
		this(0, 0d, 0d);
	}
	
	public RunningMean(int count, double meanX, double meanY) {
		super();
		this.count = count;
		this.meanX = meanX;
		this.meanY = meanY;
	}

	public final void update(double x, double y) {
		// The pre-increment makes the first sample's rate 1, so the mean equals that sample; from
		// count 21 on, 1/21 < 0.05 and the rate stays at 0.05.
		double rate = Math.max(1.0 / ++count, 0.05);
		
		double previous = this.meanX;
		meanX = previous + (x - previous) * rate;
		previous = meanY;
		meanY = previous + (y - previous) * rate;
	}
	
}
