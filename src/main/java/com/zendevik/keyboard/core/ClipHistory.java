/*
 * Keeps an in-memory list of clipboard clips that every public method reads or changes under the
 * instance lock. Callers prune it by age and count, pin clips by identity or text, list the clips
 * with pinned ones last, and serialize the list to a line-based text form. The count limit in
 * prune never removes a pinned clip.
 */
package com.zendevik.keyboard.core;

import java.util.List;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import java.util.ArrayList;
import java.util.Iterator;

// clipboard history ring
public final class ClipHistory {
    public final ArrayList clips;
    public final int maxItems;
    public long maxAgeMillis;
    public int maxTextLength;

    // flag bit 1 selects 40 items, flag bit 2 a maximum age of three days (otherwise no age limit)
    public ClipHistory(int maxItems, int flags) {
        // The two flag bits are tested separately. For example, flags 2 keeps the given maxItems
        // but still sets the age limit.
        this.maxItems = (flags & 1) != 0 ? 40 : maxItems;
        this.maxAgeMillis = (flags & 2) != 0 ? 259200000L : Long.MAX_VALUE;
        this.maxTextLength = 20000;
        this.clips = new ArrayList();
    }

    // configure limits (0 hours = no age limit)
    public final synchronized void configure(int maxAgeHours, int maxTextLength) {
        // The int hours are multiplied as a long, so large values cannot overflow; for example, 24
        // hours gives 86,400,000 ms. Zero or negative hours give Long.MAX_VALUE, not 0.
        this.maxAgeMillis = maxAgeHours <= 0 ? Long.MAX_VALUE : maxAgeHours * 3600000L;
        this.maxTextLength = CoreUtilKt.coerceInInt(maxTextLength, 1, 20000);
    }

    // get all clips for display (pinned float to bottom)
    public final synchronized List orderedClips() {
        ArrayList pinnedClips = new ArrayList();
        for (Object o : this.clips) {
            if (((Clip) o).pinned) {
                pinnedClips.add(o);
            }
        }
        ArrayList unpinnedClips = new ArrayList();
        for (Object o : this.clips) {
            if (!((Clip) o).pinned) {
                unpinnedClips.add(o);
            }
        }
        // Each group is built in its own pass, so both groups keep their original relative order,
        // with unpinned clips first.
        return CollectionsKt.plus(unpinnedClips, pinnedClips);
    }

    // remove old items
    public final synchronized void prune(long nowMillis) {
        CollectionsKt.removeAll(this.clips, new ClipExpiryPredicate(this, nowMillis));

        int i = 0;

        // keep only maxItems unpinned clips
        Iterator<Clip> iterator = this.clips.iterator();
        CoreUtilKt.checkNotNullExpr(iterator, "iterator(...)");

        while (iterator.hasNext()) {
            Clip next = iterator.next();
            CoreUtilKt.checkNotNullExpr(next, "next(...)");
            // Because && short-circuits, the counter advances only for unpinned clips. For
            // example, with maxItems 2 the list U, P, U, U loses only its last U, and the first
            // two unpinned clips stay.
            if (!next.pinned && (i = i + 1) > this.maxItems) {
                iterator.remove();
            }
        }
    }

    // save to string
    public final synchronized String serialize() {
        StringBuilder sb = new StringBuilder();
        sb.append("#acme-clips v1\n");
        Iterator clip = this.clips.iterator();
        while (clip.hasNext()) {
            Clip c = (Clip) clip.next();
            sb.append(c.pinned ? (char) 80 : (char) 85);
            sb.append((char) 9);
            sb.append(c.time);
            sb.append((char) 9);
            // Backslashes are escaped first so that the backslashes added for newline, tab and
            // carriage return are not doubled. For example, a, tab, b becomes a\tb. Each record
            // therefore stays on one line, and tabs appear only as field separators.
            sb.append(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(c.text, "\\", "\\\\", false), "\n", "\\n", false), "\t", "\\t", false), "\r", "\\r", false));
            sb.append((char) 10);
        }
        String string = sb.toString();
        CoreUtilKt.checkNotNullExpr(string, "toString(...)");
        return string;
    }

    // pin/unpin a clip (the same instance or the first clip with the same text)
    public final synchronized void setPinned(Clip clip, boolean pinned) {
        CoreUtilKt.checkParameterNotNull(clip, "c");
        Iterator<Clip> iterator = this.clips.iterator();
        Clip match = null;
        while (true) {
            if (iterator.hasNext()) {
                Object next = iterator.next();
                Clip clip2 = (Clip) next;
                // Only the first clip that is the same instance or has equal text is updated, and
                // the loop stops there. If no clip matches, nothing changes.
                if (clip2 == clip || CoreUtilKt.safeEquals(clip2.text, clip.text)) {
                    match = (Clip) next;
                } else {
                    continue;
                }
            }
            break;
        }
        Clip c = match;
        if (c != null) {
            c.pinned = pinned;
        }
    }
}
