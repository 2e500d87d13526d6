/*
 * Renders the strip above the keyboard keys and builds the tap map that goes with it. Public
 * fields hold the strip's state: editing mode, toolbar state, teach text, add and correct prompts,
 * swipe word and suggestions. drawStrip reads that state and draws exactly one layout, chosen in a
 * fixed order of precedence. Each tappable element is recorded in hitAreas as a Pair of its RectF
 * and an int code. Three shared Paint objects are recolored and resized for each element, so every
 * element sets the colors and sizes it needs before drawing.
 */
package app.keyboard.view;

import app.collections.EmptyLists;
import app.common.Pair;
import app.strip.ChipSlot;
import app.util.ColorUtil;
import app.util.TextUtil;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.KbSettings;
import com.zendevik.keyboard.core.Lang;
import com.zendevik.keyboard.core.StyleFlags;
import com.zendevik.keyboard.core.ThemeSpec;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class KeyboardView extends View {
    public boolean addNever;
    public String swipeWord;
    public String addWord;
    public boolean addForce;
    public boolean editing;
    public boolean allowRemove;
    public String alwaysFrom;
    public String alwaysTo;
    /**
     * Only declared here; drawStrip never reads it.
     */
    public Pair dragState;
    public String fixText;
    public boolean animating;
    public boolean toolbarOpen;
    public String manualTarget;
    /**
     * Bit set tested with StyleFlags.hasFlag to highlight the active toolbar cells.
     */
    public int styleFlags;
    /**
     * Word being taught; shown in quotes in the teach banner, and an empty string is used when it
     * is null.
     */
    public String teachFor;
    public Bitmap background;
    public String phrase;
    /**
     * Non-null switches the strip to teach mode; an empty string shows the prompt, and any other
     * text shows the mapping being typed.
     */
    public String teachText;
    public boolean aiBusy;
    public long lastDrawTime;
    public float burstY;
    public Bitmap defaultImage;
    /**
     * When false, drawStrip reserves room for and draws the ▶ button at the right of the strip.
     */
    public final boolean animEnabled;
    public final float density;
    public KbSettings settings;
    public ThemeSpec theme;
    public Lang lang;
    public final KeyBackgroundRenderer anchor;
    public final KeyBackgroundPainter keyRenderer;
    public Map iconCache;
    /**
     * Suggestion strings; each is drawn in its own equal-width cell and tapped as 1000 plus its
     * index.
     */
    public List suggestions;
    public final Paint fillPaint;
    public final Paint textPaint;
    /**
     * Pairs of (RectF, Integer code) rebuilt on every drawStrip call, so the tap map always
     * matches the last frame drawn.
     */
    public final ArrayList hitAreas;
    public final ArrayList candidates2;
    public final List emojiList;
    public final Paint strokePaint;
    /**
     * Pairs of (symbol code, label text); the symbol "#lang" has its label replaced by the current
     * language code.
     */
    public final List toolbarItems;

    // Draws the strip above the keys (edit bar, toolbar, teach banner, add/correct chips,
    // suggestions) and records the hit area and code of each element in hitAreas.
    public final void drawStrip(Canvas canvas) {
        // Cleared before the visibility check, so a hidden strip leaves no stale tap targets
        // behind.
        this.hitAreas.clear();
        if (!getTopShown()) return;
        float stripH = getTopH();
        // Vertical margin applied above and below most chips, 6dp from each edge of the strip.
        float stripM = 6.0f * density;
        // Non-null means the ✎ chip (code -30) may be shown, subject to the fingerNotice and
        // fix-bottom checks further down.
        String str = this.manualTarget;
        Paint paint = this.fillPaint;
        paint.setColor(this.theme.strip);
        if (this.background != null) paint.setAlpha(200); // translucent strip over a background image
        canvas.drawRect(0.0f, 0.0f, (float) getWidth(), stripH, paint);
        float scaledDensity = this.density;
        float pad = 4.0f * scaledDensity;
        Paint paint2 = this.textPaint;
        // Editing mode replaces the whole strip with four equal buttons and nothing else.
        if(this.editing) {
            List<Pair> listOf = CoreUtilKt.listOf(new Pair[] {
                new Pair("+ Add", -10), new Pair("Reset", -11), new Pair("Cancel", -13), new Pair("Done", -12)
            });
            // Example at width 1080 and density 2: pad is 8, so itemW = (1080 - 16) / 4 = 266, and
            // the first button spans 14..268 after the 3dp insets.
            float itemW = (getWidth() - pad*2f) / (float)listOf.size();
            int index0 = 0;
            for(Object obj1 : listOf) {
                int index = index0 + 1;
                // index0 turns negative only after int overflow; the check mirrors the Kotlin
                // indexed-loop guard.
                if(index0 < 0) {
                    CoreUtilKt.throwIndexOverflow();
                }
                Pair pair = (Pair)obj1;
                String label = (String)pair.first;
                int code = ((Number)pair.second).intValue();
                RectF rect = new RectF(
                    pad + ((float)index0) * itemW + 3.0f * scaledDensity,
                    stripM,
                    (pad + ((float)index)*itemW) - 3.0f*scaledDensity,
                    stripH - stripM
                );
                // Only Done (-12) uses the chip color; the other buttons use the special-key
                // color.
                paint.setColor(code == -12 ? this.theme.chip : getSpecC());
                float rc = 16.0f * scaledDensity; //rounded corners
                canvas.drawRoundRect(rect, rc, rc, paint);
                paint2.setColor(code == -12 ? this.theme.chipText : this.theme.funcText);
                paint2.setTextSize(14.0f * scaledDensity);
                paint2.setTypeface(Typeface.DEFAULT_BOLD);
                float cx = rect.centerX();
                // Centers the text vertically: ascent is negative, so with ascent -28 and descent
                // 8 the baseline sits 10 px below centerY.
                float tbase = rect.centerY() - ((paint2.ascent() + paint2.descent())/2.0f);
                canvas.drawText(label, cx, tbase, paint2);
                // Bold is reset to DEFAULT after each label because textPaint is shared by every
                // element drawn after this one.
                paint2.setTypeface(Typeface.DEFAULT);
                index0 = index;
                this.hitAreas.add(new Pair(rect, code));
            }
            return;
        }
        // The toggle chip is 40dp wide from the pad and is sized by the bar height, while most
        // other chips use the full top height.
        RectF rect2 = new RectF(pad, stripM, 40.0f * scaledDensity, getBarH() - stripM);
        int toggleColor = this.toolbarOpen ? this.theme.chip : ColorUtil.mix(0.1d, this.theme.strip, this.theme.stripText);
        paint.setColor(toggleColor);
        float toggleR = 12.0f * scaledDensity; //toggle corners
        canvas.drawRoundRect(rect2, toggleR, toggleR, paint);
        paint2.setColor(this.toolbarOpen ? this.theme.chipText : getStripFg());
        paint2.setTextSize(22.0f * scaledDensity);
        paint2.setTypeface(Typeface.DEFAULT_BOLD);
        String str2 = this.toolbarOpen ? "›" : "‹"; //toggle
        float toggleBase = rect2.centerY() - ((paint2.descent() + paint2.ascent()) / 2.0f);
        canvas.drawText(str2, rect2.centerX(), toggleBase, paint2);
        paint2.setTypeface(Typeface.DEFAULT);
        this.hitAreas.add(new Pair(rect2, -20));
        // Chips start at 46dp, just right of the 40dp toggle.
        float chipsLeft = 46.0f * scaledDensity;
        // Example at width 1080, density 2 and bar height 100: leftW = 1080 - 92 - 8 = 980. btnR =
        // min(34, 30) = 30, so the ▶ button removes 20 + 60 = 80 (leaving 900), and doneCheck
        // removes another 16 + 60 = 76 (leaving 824).
        float leftW = (getWidth() - chipsLeft) - pad;
        if(!this.animEnabled) {
            leftW -= ((10.0f*scaledDensity) + (2.0f*Math.min(getBarH() * 0.34f, 15.0f*scaledDensity)));
        }
        if(this.settings.doneCheck && !this.animEnabled) {
            leftW -= ((8.0f*scaledDensity) + (2.0f*Math.min(getBarH() * 0.34f, 15.0f*scaledDensity)));
        }
        if(!this.animEnabled) {
            // Play ▶ button
            float btnR = Math.min(getBarH() * 0.34f, 15.0f*scaledDensity);
            // When doneCheck is on, the ▶ button moves left by the same 8dp plus one diameter that
            // was taken off leftW.
            float doneW = this.settings.doneCheck ? ((8.0f*scaledDensity) + (2.0f*btnR)) : 0.0f;
            // Continuing the example: btnX = 1080 - 8 - 76 - 30 = 966, so the button spans
            // 936..996 and its corner radius equals btnR, which makes it round.
            float btnX = (getWidth()-pad-doneW) - btnR;
            RectF playRect = new RectF(btnX-btnR, getBarH()/2f - btnR, btnX + btnR, getBarH()/2f + btnR);
            int playColor;
            // While aiBusy, the button is tinted toward the chip color, and its glyph switches to
            // chipText further down.
            if(this.aiBusy) {
                playColor = ColorUtil.mix(0.7d, this.theme.strip, this.theme.chip);
            }else {
                playColor = ColorUtil.mix(0.16d, this.theme.strip, this.theme.stripText); //bubble color
            }
            paint.setColor(playColor);
            canvas.drawRoundRect(playRect, btnR, btnR, paint);
            paint2.setColor(this.aiBusy ? this.theme.chipText : getStripFg());
            paint2.setTextSize(btnR*1.35f);
            paint2.setTypeface(Typeface.DEFAULT_BOLD);
            float playX = playRect.centerX();
            canvas.drawText("▶",playX, TextUtil.textBaseline(paint2, paint2.descent(), 2, playRect.centerY()), paint2);
            paint2.setTypeface(Typeface.DEFAULT);
            this.hitAreas.add(new Pair(playRect, -40));
        }
        // When the toolbar is open it takes the whole chip area, and no teach, chip or suggestion
        // content is drawn.
        if(this.toolbarOpen) {
            //Toolbar
            List list2 = this.toolbarItems;
            int cellCount = list2.size();
            // Cells are split across two rows, so 7 items give 4 columns, and colW is the width of
            // one column.
            int rowCount = (cellCount + 1)/2;
            float colW = leftW/((float)rowCount);
            int idx = 0;
            for(Object symbol : list2) {
                int next = idx + 1;
                if(idx < 0) {
                    CoreUtilKt.throwIndexOverflow();
                }
                Pair pair = (Pair)symbol;
                String symbole = (String)pair.first;
                String text = (String)pair.second;
                // The item index serves both as the grid position and as the tap code, which is
                // stored as -(index + 100): item 0 is -100, item 3 is -103.
                int code = idx;
                float[] fArr = CoreUtilKt.computeGridRects(code, cellCount, chipsLeft, leftW, getBarH(), this.density);
                RectF cellRect = new RectF(fArr[0], fArr[1], fArr[2], fArr[3]);
                Integer flag = StyleFlags.fromCode(symbole);
                // The null check short-circuits before flag.intValue(), so symbols without a style
                // flag are never highlighted.
                boolean isActive = (flag != null ? flag.intValue() : 0) != 0 && StyleFlags.hasFlag(this.styleFlags, flag.intValue());
                if(isActive) {
                    paint.setColor(ColorUtil.mix(0.85d, this.theme.strip, this.theme.chip));
                    canvas.drawRoundRect(cellRect, 10.0f*this.density, 10.0f*this.density, paint); //isActive highlight
                }
                paint2.setColor(isActive ? this.theme.chipText : getStripFg());
                paint2.setTextSize(CoreUtilKt.radiusLimit(colW, this.density));
                paint2.setTypeface(isActive ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                if(CoreUtilKt.safeEquals(symbole, "#lang")) {
                    text = this.lang.code.toUpperCase(Locale.ROOT);
                }
                canvas.drawText(text, cellRect.centerX(), TextUtil.textBaseline(paint2, paint2.descent(), 2, cellRect.centerY()), paint2);
                paint2.setTypeface(Typeface.DEFAULT);
                this.hitAreas.add(new Pair(cellRect, -(code + 100)));
                idx = next;
            }
            return;
        }
        // Teach mode has priority over every later layout and returns once its three targets are
        // recorded.
        String str3 = this.teachText;
        if(str3 != null) {
            float checkW = 52.0f*scaledDensity;
            float stripEnd = leftW + chipsLeft;
            // The two 52dp buttons sit at the right end of the chip area, ✓ first and then ✕, and
            // the banner fills the space to their left.
            float checkLeft = stripEnd - 2f*checkW;
            RectF teachRect = new RectF((2f*scaledDensity)+chipsLeft, stripM, checkLeft-pad, getTopH()-stripM);
            paint.setColor(ColorUtil.mix(0.12d, this.theme.strip, this.theme.stripText));
            float teachR = 16f*scaledDensity; //teach
            canvas.drawRoundRect(teachRect, teachR, teachR, paint);
            strokePaint.setColor(this.theme.chip);
            strokePaint.setStrokeWidth(2f*this.density);
            canvas.drawRoundRect(teachRect, teachR, teachR, strokePaint);
            strokePaint.setStrokeWidth(1.2f*this.density);
            paint2.setColor(getStripFg());
            paint2.setTextSize(15.0f*this.density*getSugScale());
            String fixedP;
            String ello;
            if(str3.length() == 0) {
                fixedP = TextUtil.concatAppend
                        ("Type the word you meant for “", this.teachFor != null ? this.teachFor : "", "”");
            } else {
                fixedP = "“" + (this.teachFor != null ? this.teachFor : "") + "” → " + str3 + "▏";
            }
            // The paint is copied after its text size is set, so ellipsize measures with the same
            // size that drawText uses; the middle of the text is cut so both words stay visible.
            TextPaint textPaint = new TextPaint(this.textPaint);
            float wid = teachRect.width() - teachR;
            CharSequence charSequence = TextUtils.ellipsize(fixedP, textPaint, wid, TextUtils.TruncateAt.MIDDLE);
            ello = charSequence.toString();
            canvas.drawText(ello, teachRect.centerX(), TextUtil.textBaseline(paint2, paint2.descent(), 2, teachRect.centerY()), paint2);
            float cancelLeft = stripEnd - checkW;
            RectF checkRect = new RectF(checkLeft, stripM, cancelLeft - 2f*scaledDensity, getTopH() - stripM);
            paint.setColor(-16725933);
            canvas.drawRoundRect(checkRect, teachR, teachR, paint);
            paint2.setColor(-1);
            paint2.setTextSize(20.0f * scaledDensity);
            paint2.setTypeface(Typeface.DEFAULT_BOLD);
            canvas.drawText("✓", checkRect.centerX(), TextUtil.textBaseline(paint2, paint2.descent(), 2, checkRect.centerY()), paint2);
            RectF cancelRect = new RectF(cancelLeft, stripM, stripEnd, getTopH() - stripM);
            paint.setColor(ColorUtil.mix(0.18d, this.theme.strip, this.theme.stripText));
            canvas.drawRoundRect(cancelRect, teachR, teachR, paint);
            paint2.setColor(getStripFg());
            canvas.drawText("✕", cancelRect.centerX(), TextUtil.textBaseline(paint2, paint2.descent(), 2, cancelRect.centerY()), paint2);
            paint2.setTypeface(Typeface.DEFAULT);
            // A tap on the banner itself gives the same code (-31) as the ✓ button.
            this.hitAreas.add(new Pair(checkRect, -31));
            this.hitAreas.add(new Pair(cancelRect, -32));
            this.hitAreas.add(new Pair(teachRect, -31));
            return;
        } else if(this.settings.fingerNotice && !getFixBottom() ? str != null : false) {
            float editW = 44.0f *scaledDensity;
            float stripEnd = chipsLeft + leftW;
            RectF editRect = new RectF(2f*scaledDensity + (stripEnd - editW), 8.0f*scaledDensity, stripEnd, getTopH() - 8.0f*scaledDensity);
            strokePaint.setColor(this.theme.chip);
            strokePaint.setStrokeWidth(1.5f*scaledDensity);
            float editR = 14.0f*scaledDensity;
            canvas.drawRoundRect(editRect, editR, editR, strokePaint);
            strokePaint.setStrokeWidth(1.2f*scaledDensity);
            paint2.setColor(getStripFg());
            paint2.setTextSize(18.0f*scaledDensity);
            float editBase = TextUtil.textBaseline(paint2, paint2.descent(), 2, editRect.centerY());
            canvas.drawText("✎",editRect.centerX(), editBase, paint2);
            this.hitAreas.add(new Pair(editRect, -30));
            // The ✎ chip's width is taken off leftW, so the chips and suggestions laid out below
            // stop short of it.
            leftW -= editW;
        }
        // When getFixBottom() is true, the fix and phrase labels are left out of this strip
        // entirely.
        String fixLabel = getFixBottom() ? null : this.fixText;
        String phraseLabel = getFixBottom() ? null : this.phrase;
        String addWord = this.addWord;
        // A forced add prompt splits the chip area into equal slots: one for the add chip, plus
        // one for the always-correct chip when both words are set, plus one for remove. With leftW
        // 900 and all three present, each slot is 300.
        if(this.addForce && addWord != null) {
            String alwaysFrom = this.alwaysFrom;
            String alwaysTo = this.alwaysTo;
            int alwaysSlot = (alwaysFrom != null && alwaysTo != null ? 1:0);
            float slotW = leftW / ((this.allowRemove ? 1:0)+1+alwaysSlot);
            // A single ChipSlot is passed to every drawSuggestionChip call in this group.
            ChipSlot slot = new ChipSlot();
            if(alwaysFrom != null && alwaysTo != null) {
                drawSuggestionChip(chipsLeft, slot, slotW, this, canvas,
                        "Always correct “" + alwaysFrom + "” to “" + alwaysTo + "”", -6);
            }
            drawSuggestionChip(chipsLeft, slot, slotW, this, canvas,
                    this.addNever ? TextUtil.concatAppend("＋ Never change “", addWord, "”")
                    : TextUtil.concatAppend("＋ Add “", addWord, "” to dictionary"), -3);
            if(this.allowRemove) {
                drawSuggestionChip(chipsLeft, slot, slotW, this, canvas, TextUtil.concatAppend("✕ Remove “",addWord,"”"), -5);
            }
            return;
        }
        String swipe = this.swipeWord;
        List suggestions;
        // Suggestions are hidden when the setting is off, except while a swipe word exists.
        if(!this.settings.wordSuggestions && swipe == null) {
            suggestions = EmptyLists.EMPTY;
        } else {
            suggestions = this.suggestions;
        }
        // A pending fix label suppresses suggestions. With an empty list, drawing falls through to
        // the banners and labels below.
        if((fixLabel == null) && !suggestions.isEmpty()) {
            float blockW = (swipe != null ? 44.0f *scaledDensity:0.0f);
            float buttonsW = (addWord != null?44.0f *scaledDensity:0.0f) + blockW;
            // Example at density 2 with leftW 900, a swipe word and an add word: buttonsW = 88 +
            // 88 = 176, so 3 suggestions get (900 - 176) / 3 ≈ 241.3 each.
            float cellW = (leftW - buttonsW)/((float)suggestions.size());
            int index3 = 0;
            for(Object obj3 : suggestions) {
                String word = (String)obj3;
                int next = index3+1;
                if(index3 < 0) {
                    CoreUtilKt.throwIndexOverflow();
                }
                // Each cell is inset 2dp on both sides, which leaves a 4dp gap between neighbours
                // for the separator.
                RectF sugRect = new RectF(((float)index3)*cellW+chipsLeft+(2f*this.density),stripM,((float)next)*cellW+chipsLeft-(2f*this.density),getTopH() - stripM);
                if(index3 == 0 && this.settings.highlightFirstSuggestion) {
                    paint.setColor(ColorUtil.mix(0.12d, this.theme.strip, this.theme.stripText));
                    float sugR = 14.0f*this.density;
                    canvas.drawRoundRect(sugRect, sugR, sugR, paint);
                }
                paint2.setColor(getStripFg());
                paint2.setTextSize(16.0f*this.density*getSugScale());
                paint2.setTypeface(index3 == 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                // The copy is taken after the bold typeface for the first word is set, so
                // truncation accounts for the wider glyphs.
                TextPaint measure = new TextPaint(this.textPaint);
                CharSequence ellipsized = TextUtils.ellipsize(word, measure, sugRect.width()-(8f*this.density), TextUtils.TruncateAt.END);
                String shown = ellipsized.toString();
                canvas.drawText(shown, sugRect.centerX(), TextUtil.textBaseline(paint2, paint2.descent(), 2, sugRect.centerY()), paint2);
                paint2.setTypeface(Typeface.DEFAULT);
                if(index3 > 0) {
                    // separator before every suggestion but the first
                    paint.setColor(ColorUtil.mix(0.2d, this.theme.strip, this.theme.stripText));
                    float left = sugRect.left;
                    float sepInset = 14f*this.density;
                    // The 1dp separator runs from left - 2.5dp to left - 1.5dp, roughly centered
                    // in the 4dp gap before this cell.
                    canvas.drawRect(left-2.5f*this.density, sepInset, left-this.density*1.5f, getTopH()-sepInset, paint);
                }
                this.hitAreas.add(new Pair(sugRect, index3 + 1000));
                index3 = next;
            }
            if(swipe != null) {
                float stripEnd = chipsLeft + leftW;
                // The ⊘ button takes the last blockW of the chip area, so it is the rightmost
                // button.
                RectF blockRect = new RectF(2f*scaledDensity + (stripEnd - blockW), 8.0f*scaledDensity, stripEnd, getTopH() - 8.0f*scaledDensity);
                strokePaint.setColor(-3062973);
                strokePaint.setStrokeWidth(1.5f * scaledDensity);
                float blockR = 14.0f * scaledDensity;
                canvas.drawRoundRect(blockRect, blockR, blockR, strokePaint);
                strokePaint.setStrokeWidth(1.2f * scaledDensity);
                paint2.setColor(getStripFg());
                paint2.setTextSize(18.0f * scaledDensity);
                float blockBase = TextUtil.textBaseline(paint2, paint2.descent(), 2, blockRect.centerY());
                canvas.drawText("⊘", blockRect.centerX(), blockBase, paint2);
                this.hitAreas.add(new Pair(blockRect, -4));
            }
            if(addWord != null) {
                //addWord ＋ button
                float stripEnd = chipsLeft + leftW;
                // The ＋ button sits just left of the ⊘ button; with no swipe word, blockW is 0 and
                // ＋ becomes the rightmost button.
                RectF addRect = new RectF(
                        2f*scaledDensity + (stripEnd - buttonsW), 8.0f * scaledDensity,
                        stripEnd - blockW,
                        getTopH() - 8.0f * scaledDensity);
                strokePaint.setColor(this.theme.chip);
                strokePaint.setStrokeWidth(1.5f * scaledDensity);
                float addR = 14.0f * scaledDensity;
                canvas.drawRoundRect(addRect, addR, addR, strokePaint);
                strokePaint.setStrokeWidth(1.2f * scaledDensity);
                paint2.setColor(getStripFg());
                paint2.setTextSize(20.0f * scaledDensity);
                canvas.drawText("＋", addRect.centerX(), TextUtil.textBaseline(paint2, paint2.descent(), 2, addRect.centerY()), paint2);
                this.hitAreas.add(new Pair(addRect, -3));
            }
            return;
        }
        String alwaysFrom = this.alwaysFrom;
        String alwaysTo = this.alwaysTo;
        // The always-correct banner is reached only when there are no suggestions to show and no
        // fix, phrase or add word.
        if(fixLabel == null && phraseLabel == null && addWord == null && alwaysFrom != null && alwaysTo != null) {
            RectF bannerRect = new RectF(chipsLeft, stripM, chipsLeft + leftW, getTopH() - stripM);
            paint.setColor(ColorUtil.mix(0.12d, this.theme.strip, this.theme.stripText));
            float bannerR = 18.0f*scaledDensity;
            canvas.drawRoundRect(bannerRect, bannerR, bannerR, paint);
            strokePaint.setColor(this.theme.chip);
            strokePaint.setStrokeWidth(1.5f*scaledDensity);
            canvas.drawRoundRect(bannerRect, bannerR, bannerR, strokePaint);
            strokePaint.setStrokeWidth(1.2f*scaledDensity);
            paint2.setColor(getStripFg());
            paint2.setTextSize(15.0f*scaledDensity*getSugScale());
            String bannerText = TextUtils.ellipsize("Always correct “" + alwaysFrom + "” to “" + alwaysTo + "”",
                    new TextPaint(this.textPaint), bannerRect.width() - 20.0f*scaledDensity, TextUtils.TruncateAt.MIDDLE).toString();
            canvas.drawText(bannerText, bannerRect.centerX(), TextUtil.textBaseline(paint2, paint2.descent(), 2, bannerRect.centerY()), paint2);
            this.hitAreas.add(new Pair(bannerRect, -6));
            return;
        }
        // Without the forced flag, an add word with no suggestions gets a full-width banner using
        // the same code, -3, as the ＋ button.
        if(fixLabel == null && phraseLabel == null && addWord != null) {
            RectF bannerRect = new RectF(chipsLeft, stripM, chipsLeft + leftW, getTopH() - stripM);
            paint.setColor(ColorUtil.mix(0.12d, this.theme.strip, this.theme.stripText));
            float bannerR = 18.0f*scaledDensity;
            canvas.drawRoundRect(bannerRect, bannerR, bannerR, paint);
            strokePaint.setColor(this.theme.chip);
            strokePaint.setStrokeWidth(1.5f*scaledDensity);
            canvas.drawRoundRect(bannerRect, bannerR, bannerR, strokePaint);
            strokePaint.setStrokeWidth(1.2f*scaledDensity);
            paint2.setColor(getStripFg());
            paint2.setTextSize(15.0f*scaledDensity*getSugScale());
            String addText = this.addNever ? TextUtil.concatAppend("＋ Never change “", addWord, "”")
                    : TextUtil.concatAppend("＋ Add “", addWord, "” to dictionary");
            String bannerText = TextUtils.ellipsize(addText, new TextPaint(this.textPaint), bannerRect.width() - 20.0f*scaledDensity,
                    TextUtils.TruncateAt.MIDDLE).toString();
            canvas.drawText(bannerText, bannerRect.centerX(), TextUtil.textBaseline(paint2, paint2.descent(), 2, bannerRect.centerY()), paint2);
            this.hitAreas.add(new Pair(bannerRect, -3));
            return;
        }
        String label;
        // A fix label takes precedence over a phrase; the phrase is prefixed with "… ", and with
        // neither present the strip is left with only the toggle and the optional ▶ and ✎ buttons.
        if(fixLabel == null) {
            if(phraseLabel != null) {
                label = "… ".concat(phraseLabel);
            } else {
                label = null;
            }
            if(label == null) {
                return;
            }
        } else {
            label = fixLabel;
        }
        RectF labelRect = new RectF(chipsLeft, stripM, chipsLeft + leftW, getTopH() - stripM);
        // The boolean tells drawLabel whether the text is a fix label or a phrase.
        drawLabel(canvas, labelRect, label, fixLabel != null, 16.0f*scaledDensity*getSugScale());
        // Code -1 marks a fix label and -2 marks a phrase.
        this.hitAreas.add(new Pair(labelRect, fixLabel != null ? -1 : -2));
    }
}
