/*
 * Mirrors the working layout string held in s. It parses the layout and scans the rows in
 * insertion order for the first key with id "del" or "#del", using that key's centre to decide
 * which half it sits in. When that side differs from the requested hand, every key's x is
 * reflected across the 10-unit row, each row is sorted again, and LayoutPlan serializes the result
 * back into layout. The change is only flagged; the user must save it.
 */
package app.settings;

import android.view.View;
import android.widget.Toast;

import com.zendevik.keyboard.SettingsActivity;
import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.KbSettings;
import com.zendevik.keyboard.core.KeySpec;
import com.zendevik.keyboard.core.LayoutPlan;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.collections.CollectionsKt;

/**
 * Mirrors the working layout left/right so that Delete ends up on the chosen hand's side.
 * The side is taken from the first Delete key found; if it already matches, only a toast is shown.
 */
public final class MirrorLayoutClickListener implements View.OnClickListener {

    public final SettingsActivity activity;
    public final boolean leftHanded;

    public MirrorLayoutClickListener(SettingsActivity settingsActivity, boolean leftHanded) {
        super();
        this.activity = settingsActivity;
        this.leftHanded = leftHanded;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity activity = this.activity;
        boolean leftHanded = this.leftHanded;
        CoreUtilKt.checkParameterNotNull(activity, "this$0");
        KbSettings kbSettings = activity.s;
        if (kbSettings == null) {
            CoreUtilKt.throwUninitialized("s");
            throw null;
        }
        LinkedHashMap map = AiModelLoader.parseLayout(kbSettings.layout).rows;
        // Stays false when no Delete key exists, so such a layout counts as right-handed: a
        // right-hand request only shows the toast, while a left-hand request mirrors the layout.
        boolean hasLeftDel = false;
        outer:
        for (Object rows : map.values()) {
            Iterator it = ((List) rows).iterator();
            while (it.hasNext()) {
                KeySpec spec = (KeySpec) it.next();
                if (CoreUtilKt.safeEquals(spec.id, "del") || CoreUtilKt.safeEquals(spec.id, "#del")) {
                    // The key's centre decides the side. With x 8.5 and width 1.5 the centre is
                    // 9.25, which is not below 5, so Delete counts as being on the right.
                    hasLeftDel = spec.width / 2 + spec.x < 5.0f;
                    break outer;
                }
            }
        }
        // Equal flags mean the layout already matches the request, so nothing is written and
        // changed() is not called.
        if (leftHanded == hasLeftDel) {
            String str = leftHanded ? "left" : "right";
            Toast.makeText(activity, "Already " + str + "-handed.", Toast.LENGTH_SHORT).show();
            return;
        }
        KbSettings kbSettings2 = activity.s;
        if (kbSettings2 == null) {
            CoreUtilKt.throwUninitialized("s");
            throw null;
        }
        LinkedHashMap map2 = new LinkedHashMap();
        for (Map.Entry entry2 : (Set<Map.Entry>) map.entrySet()) {
            Iterable iterable = (Iterable) entry2.getValue();
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            Iterator it2 = iterable.iterator();
            while (it2.hasNext()) {
                KeySpec spec2 = (KeySpec) it2.next();
                float f = spec2.width;
                // New x of the mirrored key, snapped and kept inside the 10-unit row
                float f2 = 10.0f - spec2.x;
                // Width and id are kept and only x moves. With x 1 and width 1.5, the new x before
                // snapping is 10 - 1 - 1.5 = 7.5, so a key that spanned 1 to 2.5 now spans 7.5 to
                // 9.
                arrayList.add(new KeySpec(spec2.id, f, CoreUtilKt.coerceInFloat(AiModelLoader.snap(f2 - f), 0.0f, 10.0f - f)));
            }
            // Each row's keys are sorted with SortComparator(17) before they are stored. The rows
            // keep their original order because map2 is a LinkedHashMap filled in the same
            // iteration order.
            map2.put(entry2.getKey(), CollectionsKt.toMutableList(CollectionsKt.sortedWith(arrayList, new SortComparator(17))));
        }
        String serialize = new LayoutPlan(map2).serialize();
        CoreUtilKt.checkParameterNotNull(serialize, "<set-?>");
        // Only the working settings get the new string; as the toast says, the layout is lost
        // unless the user taps Save.
        kbSettings2.layout = serialize;
        activity.changed();
        Toast.makeText(activity, "Layout mirrored. Tap Save to keep it.", Toast.LENGTH_SHORT).show();
    }
}
