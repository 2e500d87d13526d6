/*
 * Keeps one DayStats per long day key in a TreeMap, so toTable lists days in ascending key order.
 * The table starts with a "since" line. One tab-separated line follows per day: the key and then
 * the six counters in constructor order, each line ending in a newline.
 */
package com.zendevik.keyboard.core;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class StatsLog {

   /**
    * TreeMap ordering is what sorts the printed rows. An empty map gives only the since line.
    */
   public final TreeMap days = new TreeMap();

   public long since = 0;

   public final String toTable() {
      StringBuilder sb = new StringBuilder("since\t");
      sb.append(this.since);
      sb.append('\n');
      for (Map.Entry entry : (Set<Map.Entry>) this.days.entrySet()) {
         long key = ((Number) entry.getKey()).longValue();
         DayStats day = (DayStats) entry.getValue();
         StringBuilder lb = new StringBuilder();
         lb.append(key).append('\t').append(day.typingCpuMs).append('\t').append(day.aiCpuMs).append('\t').append(day.aiRuns).append('\t').append(day.aiMs).append('\t').append(day.loadMs).append('\t').append(day.sessionMs).append('\n');
         sb.append((CharSequence) lb);
      }
      String result = sb.toString();
      CoreUtilKt.checkNotNullExpressionValue(result, "toString(...)");
      return result;
   }
}
