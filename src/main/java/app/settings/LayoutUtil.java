/*
 * The default key plan and the quarter-unit grid the layout editor snaps to. Rows run along a
 * 0 to 10 axis; r3 keeps 1.5 to 8.5 free for z..m, so shift and delete sit at its ends.
 */
package app.settings;

import com.zendevik.keyboard.core.KeySpec;
import com.zendevik.keyboard.core.LayoutPlan;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class LayoutUtil {

    // A fresh plan each call, so the editor can change its rows in place.
    public static LayoutPlan defaultLayout() {
        LinkedHashMap rows = new LinkedHashMap();
        rows.put("num", new ArrayList());
        ArrayList r3 = new ArrayList();
        r3.add(new KeySpec("shift", 1.5f, 0.0f));
        r3.add(new KeySpec("del", 1.5f, 8.5f));
        rows.put("r3", r3);
        ArrayList bottom = new ArrayList();
        bottom.add(new KeySpec("sym", 1.5f, 0.0f));
        bottom.add(new KeySpec("comma", 1.0f, 1.5f));
        bottom.add(new KeySpec("space", 5.0f, 2.5f));
        bottom.add(new KeySpec("period", 1.0f, 7.5f));
        bottom.add(new KeySpec("enter", 1.5f, 8.5f));
        rows.put("bottom", bottom);
        return new LayoutPlan(rows);
    }

    // Rounds to the nearest quarter unit: 2.37 gives 2.25, 2.4 gives 2.5.
    public static float quantize(float units) {
        return Math.round(units * 4.0f) / 4.0f;
    }
}
