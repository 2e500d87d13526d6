/*
 * Pairs a double cost with a list of words. Neither field is checked for null.
 */
package com.zendevik.keyboard.core;

import java.util.List;

public final class ScoredSuggestions {

   public final double cost;
   public final List words;

   public ScoredSuggestions(double d, List list) {
      this.cost = d;
      this.words = list;
   }
}
