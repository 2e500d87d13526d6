/*
 * Records a word held for marking with its suggestions and whether it was corrected. active starts
 * true and is the only mutable field. equals, hashCode and toString ignore active, so a mark set
 * inactive still equals an active mark with the same word, suggestions and flag.
 */
package com.zendevik.keyboard.core;

import java.util.List;

public final class HeldMark {

   public final String word;
   public final List sugg;
   public final boolean corrected;
   public boolean active;

   public HeldMark(String str, List list, boolean z) {
      CoreUtilKt.checkNotNullParameter(str, "word");
      CoreUtilKt.checkNotNullParameter(list, "sugg");
      this.word = str;
      this.sugg = list;
      this.corrected = z;
      this.active = true;
   }

   public final boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }
      if (!(obj instanceof HeldMark)) {
         return false;
      }
      HeldMark b2 = (HeldMark) obj;
      if (!CoreUtilKt.areEqual(this.word, b2.word)) {
         return false;
      }
      if (!CoreUtilKt.areEqual(this.sugg, b2.sugg)) {
         return false;
      }
      if (this.corrected != b2.corrected) {
         return false;
      }
      return true;
   }

   public final int hashCode() {
      int h = this.word.hashCode() * 31;
      int h2 = (this.sugg.hashCode() + h) * 31;
      return Boolean.hashCode(this.corrected) + h2;
   }

   public final String toString() {
      return "HeldMark(word=" + this.word + ", sugg=" + this.sugg + ", corrected=" + this.corrected + ")";
   }
}
