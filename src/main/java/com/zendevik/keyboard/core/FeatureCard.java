/*
 * One card of the "How it works" page: a symbol, a short heading and an explanatory paragraph.
 */
package com.zendevik.keyboard.core;

public final class FeatureCard {
    public final String symbol;
    public final String heading;
    public final String text;

    public FeatureCard(String symbol, String heading, String text) {
        this.symbol = symbol;
        this.heading = heading;
        this.text = text;
    }
}
