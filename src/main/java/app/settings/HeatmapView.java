/*
 * Draws a 30-column by 12-row grid of rounded cells from an array of levels, in row-major order,
 * over a rounded background whose color depends on the dark flag. The constructor finds the
 * highest level once. onDraw scales each nonzero level against that maximum to pick the cell's
 * color, and cells with level 0 are left as background.
 */
package app.settings;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.zendevik.keyboard.SettingsActivity;
import com.zendevik.keyboard.core.CoreUtilKt;

import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;

public final class HeatmapView extends View {
    public final int[] levels;
    public final int columns;
    public final int rows;
    public final boolean dark;
    public final Paint paint;
    public final int maxLevel;

    public HeatmapView(SettingsActivity settingsActivity, int[] levels, boolean dark) {
        super(settingsActivity);
        CoreUtilKt.checkParameterNotNull(settingsActivity, "ctx");
        this.levels = levels;
        this.columns = 30;
        this.rows = 12;
        this.dark = dark;
        this.paint = new Paint(1);
        Integer num = null;
        // An empty array leaves num null, so the maximum falls back to 1.
        if (levels.length != 0) {
            num = Integer.valueOf(levels[0]);
            IntIterator it = new IntRange(1, levels.length - 1).iterator();
            while (it.hasNext()) {
                int index = it.nextInt();
                Integer candidate = Integer.valueOf(levels[index]);
                if (num.compareTo(candidate) < 0) {
                    num = candidate;
                }
            }
        }
        // maxLevel is at least 1, so the division in onDraw never divides by zero, even when every
        // level is 0.
        int highest = num != null ? num.intValue() : 1;
        this.maxLevel = Math.max(1, highest);
    }

    @Override
    public final void onDraw(Canvas c) {
        CoreUtilKt.checkParameterNotNull(c, "c");
        float width = getWidth();
        int cols = this.columns;
        // Cells split the view evenly: a width of 600 gives cells 20 wide.
        float cellWidth = width / cols;
        float height = getHeight();
        int rowCount = this.rows;
        float cellHeight = height / rowCount;
        Paint paint = this.paint;
        paint.setColor(this.dark ? -15722458 : -1051912);
        c.drawRoundRect(0.0f, 0.0f, getWidth(), getHeight(), 12.0f, 12.0f, paint);
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < cols; col++) {
                // Reads index row*30+col, so levels needs at least 360 entries.
                int level = this.levels[(row * cols) + col];
                if (level != 0) {
                    // The square root brightens low values: level 25 against a maximum of 100
                    // gives intensity 0.5.
                    float intensity = CoreUtilKt.coerceInFloat((float) Math.sqrt((double) level / this.maxLevel), 0.0f, 1.0f);
                    // Each byte moves linearly with intensity: the top byte (alpha) goes from 90
                    // to 255 and the lowest byte from 251 to 40; at 0.5 alpha is 172.
                    paint.setColor(((int) ((-211.0f * intensity) + 251.0f)) | ((((int) ((165.0f * intensity) + 90.0f)) << 24) | (((int) ((197.0f * intensity) + 58.0f)) << 16) | (((int) ((21.0f * intensity) + 99.0f)) << 8)));
                    // Insetting each cell by 1 pixel on every side leaves a 2-pixel gap between
                    // neighbours.
                    c.drawRoundRect((col * cellWidth) + 1, (row * cellHeight) + 1, ((col + 1) * cellWidth) - 1, ((row + 1) * cellHeight) - 1, 4.0f, 4.0f, paint);
                }
            }
        }
    }
}
