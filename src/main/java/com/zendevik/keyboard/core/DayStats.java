/*
 * Mutable per-day counters for typing CPU time, AI CPU time, AI runs, AI time, load time and
 * session time. The names mark the time counters as milliseconds. All fields are public, and the
 * no-argument constructor starts them at zero. equals and hashCode read every field, so an
 * instance kept in a hash-based collection can no longer be found after a counter changes.
 * StatsLog stores these per day and prints the fields in constructor order.
 */
package com.zendevik.keyboard.core;

public final class DayStats {
   public long typingCpuMs;
   public long aiCpuMs;
   public long aiRuns;
   public long aiMs;
   public long loadMs;
   public long sessionMs;

   public DayStats() {
      // Delegates with six zeros so that a new day starts with every counter empty.
      this(0L, 0L, 0L, 0L, 0L, 0L);
   }

   public DayStats(long j, long j2, long j3, long j4, long j5, long j6) {
      this.typingCpuMs = j;
      this.aiCpuMs = j2;
      this.aiRuns = j3;
      this.aiMs = j4;
      this.loadMs = j5;
      this.sessionMs = j6;
   }

   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (!(o instanceof DayStats)) {
         return false;
      }
      DayStats other = (DayStats) o;
      if (this.typingCpuMs != other.typingCpuMs) {
         return false;
      }
      if (this.aiCpuMs != other.aiCpuMs) {
         return false;
      }
      if (this.aiRuns != other.aiRuns) {
         return false;
      }
      if (this.aiMs != other.aiMs) {
         return false;
      }
      if (this.loadMs != other.loadMs) {
         return false;
      }
      if (this.sessionMs != other.sessionMs) {
         return false;
      }
      return true;
   }

   public final int hashCode() {
      int h = Long.hashCode(this.typingCpuMs) * 31;
      int h2 = (Long.hashCode(this.aiCpuMs) + h) * 31;
      int h3 = (Long.hashCode(this.aiRuns) + h2) * 31;
      int h4 = (Long.hashCode(this.aiMs) + h3) * 31;
      int h5 = (Long.hashCode(this.loadMs) + h4) * 31;
      return Long.hashCode(this.sessionMs) + h5;
   }

   public final String toString() {
      return "Day(typingCpuMs=" + this.typingCpuMs + ", aiCpuMs=" + this.aiCpuMs + ", aiRuns=" + this.aiRuns + ", aiMs=" + this.aiMs + ", loadMs=" + this.loadMs + ", sessionMs=" + this.sessionMs + ")";
   }
}
