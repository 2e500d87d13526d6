/*
 * Immutable value holding a text before and after correction, the list of changes and an optional
 * offer string that may be null. Equality and hashing cover all four fields, and a null offer adds
 * zero to the hash. copy builds a new result in which each set bit of its mask keeps the matching
 * field from the source instead of the passed argument.
 */
package com.zendevik.keyboard.core;

import app.settings.Utils;
import java.util.ArrayList;
import java.util.List;

public final class CorrectionResult {

   public final String original;
   public final String corrected;
   public final List changes;
   public final String offer;

   public CorrectionResult(String str, String str2, String str3, List list) {
      CoreUtilKt.checkNotNullParameter(str, "original");
      CoreUtilKt.checkNotNullParameter(str2, "corrected");
      CoreUtilKt.checkNotNullParameter(list, "changes");
      this.original = str;
      this.corrected = str2;
      this.changes = list;
      this.offer = str3;
   }

   /**
    * Bits of i pick which fields come from cr: 1 original, 2 corrected, 4 changes and 8 offer. For
    * example, i = 5 keeps original and changes from cr and takes corrected and offer from str2 and
    * str3. With i = 0 every argument is used, so a null str, str2 or arrayList fails the checks
    * below.
    */
   public static CorrectionResult copy(CorrectionResult cr, String str, String str2, List arrayList, String str3, int i) {
      if ((i & 1) != 0) {
         str = cr.original;
      }
      if ((i & 2) != 0) {
         str2 = cr.corrected;
      }
      List list = arrayList;
      if ((i & 4) != 0) {
         list = cr.changes;
      }
      if ((i & 8) != 0) {
         str3 = cr.offer;
      }
      cr.getClass();
      CoreUtilKt.checkNotNullParameter(str, "original");
      CoreUtilKt.checkNotNullParameter(str2, "corrected");
      CoreUtilKt.checkNotNullParameter(list, "changes");
      return new CorrectionResult(str, str2, str3, list);
   }

   /**
    * Looks only at the two strings. A result whose corrected text equals its original reports no
    * changes even when the changes list is not empty.
    */
   public final boolean hasChanges() {
      return !CoreUtilKt.areEqual(this.original, this.corrected);
   }

   public final boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }
      if (!(obj instanceof CorrectionResult)) {
         return false;
      }
      CorrectionResult cr = (CorrectionResult) obj;
      if (!CoreUtilKt.areEqual(this.original, cr.original)) {
         return false;
      }
      if (!CoreUtilKt.areEqual(this.corrected, cr.corrected)) {
         return false;
      }
      if (!CoreUtilKt.areEqual(this.changes, cr.changes)) {
         return false;
      }
      if (!CoreUtilKt.areEqual(this.offer, cr.offer)) {
         return false;
      }
      return true;
   }

   public final int hashCode() {
      int h = this.original.hashCode() * 31;
      int h2 = Utils.hashCombineString(this.corrected, h, 31);
      int h3 = (this.changes.hashCode() + h2) * 31;
      String str = this.offer;
      return h3 + (str == null ? 0 : str.hashCode());
   }

   public final String toString() {
      return "Result(original=" + this.original + ", corrected=" + this.corrected + ", changes=" + this.changes + ", offer=" + this.offer + ")";
   }
}
