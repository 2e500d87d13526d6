/*
 * Static helpers over a caller-owned ArrayList of HeldMark, plus constants for squiggle style
 * names and a set of app packages. Each helper first removes entries in place through d.l_2.n1
 * with an EntryPredicate of kind 5, 6 or 7 bound to a word or context string. The list is
 * therefore changed by every call, including lookups.
 */
package com.zendevik.keyboard.core;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.MatchResult;
import app.settings.Utils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class HeldMarks {

   public static final List SQUIGGLE_STYLES = CoreUtilKt.listOf(new String[]{"Squiggly", "Dashed", "Straight"});

   // Package names of mail, document and note apps.
   public static final Set MAIL_APPS = CoreUtilKt.setOf(new String[]{"com.google.android.gm", "com.microsoft.office.outlook", "com.samsung.android.email.provider", "com.yahoo.mobile.client.android.mail", "com.google.android.apps.docs.editors.docs", "com.microsoft.office.word", "com.google.android.keep", "com.samsung.android.app.notes", "ch.protonmail.android", "com.fsck.k9", "com.android.email"});

   /**
    * Removes every held entry that the kind-5 predicate matches for word.
    */
   public static void dismissWord(String word, ArrayList held) {
      CoreUtilKt.checkNotNullParameter(held, "held");
      CoreUtilKt.checkNotNullParameter(word, "word");
      CollectionsKt.removeAll(held, new EntryPredicate(5, word));
   }

   /**
    * Takes group 1 of the last word at the end of ctx, which is letters, apostrophes or right
    * quotes followed by at most one space. For example, "see teh " gives "teh". Every mark that U0
    * doesn't pair with that word becomes inactive. Paired marks keep their flag, so a mark that
    * was once deactivated never comes back. The method returns the first active paired mark, or
    * null when ctx ends without such a word.
    */
   public static HeldMark findHeldBySuffix(String ctx, ArrayList held) {
      CoreUtilKt.checkNotNullParameter(held, "held");
      CollectionsKt.removeAll(held, new EntryPredicate(6, ctx));
      MatchResult m = CoreUtilKt.findMatch(Utils.matcher("([\\p{L}'\\u2019]+) ?$", "compile(...)",
              ctx, "matcher(...)"),
              0, ctx);
      String cw = m != null ? (String) CollectionsKt.getOrNull(m.getGroupValues(), 1) : null;
      for (HeldMark k : (ArrayList<HeldMark>) held) {
         if (cw != null && StringsKt.equals(k.word, cw, true)) {
            continue;
         } else {
            k.active = false;
         }
      }
      if (cw == null) {
         return null;
      }
      Iterator iterator = held.iterator();
      while (iterator.hasNext()) {
         Object element = iterator.next();
         HeldMark k = (HeldMark) element;
         if (k.active && StringsKt.equals(k.word, cw, true)) {
            return (HeldMark) element;
         }
      }
      return null;
   }

   /**
    * z selects the dark colour. A value of zero in the chosen slot means unset and falls back to a
    * fixed constant for that mode.
    */
   public static int pickColor(int day, int dark, boolean z) {
      if (z) {
         int i = dark;
         if (i != 0) {
            return dark;
         }
         return -14059009;
      }
      if (day == 0) {
         return -59580;
      }
      return day;
   }

   /**
    * Drops any earlier entry that the kind-7 predicate matches for word, then appends the new
    * mark. The newest mark is therefore last in the list and active.
    */
   public static void addHeld(ArrayList held, String word, List sugg, boolean corrected) {
      CoreUtilKt.checkNotNullParameter(held, "held");
      CoreUtilKt.checkNotNullParameter(word, "word");
      CoreUtilKt.checkNotNullParameter(sugg, "sugg");
      CollectionsKt.removeAll(held, new EntryPredicate(7, word));
      held.add(new HeldMark(word, sugg, corrected));
   }
}
