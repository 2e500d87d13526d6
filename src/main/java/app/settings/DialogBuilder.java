/*
 * Collects a dialog's title, message, choice items, custom view and buttons in mutable fields,
 * then show turns them into a rounded card inside a ScrollView and displays it as a Dialog.
 * Buttons are stored as Triple(code, label, action), with -1 for the positive, -2 for the neutral
 * and -3 for the destructive kind, and are sorted before layout. show returns a DialogViewHolder
 * with the dialog and the message view. The fields must be set before show, and each call builds a
 * fresh dialog.
 */
package app.settings;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendevik.keyboard.core.CoreUtilKt;
import com.sentrite.keyboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import app.common.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

public final class DialogBuilder {
    public final Context context;
    /**
     * Each item becomes a tappable row whose listener gets this builder and the item's position,
     * starting at 0.
     */
    public String[] items;
    public CharSequence message;
    public CharSequence title;
    public boolean cancelable = true;
    public View customView;

    public Function2 fallbackAction;
    /**
     * Holds Triple(Integer code, label, action) entries in the order they were added; show lays
     * them out in the order SortComparator(1) gives, not in insertion order.
     */
    public final ArrayList buttons = new ArrayList();

    public DialogBuilder(Context context) {
        CoreUtilKt.checkParameterNotNull(context, "ctx");
        this.context = context;
    }

    public final DialogViewHolder show() {
        final Context context = this.context;
        // All sizes below are dp times density, truncated by the int cast: 22 dp at density 2.75
        // is 60.5, so 60 px.
        final float density = context.getResources().getDisplayMetrics().density;
        final Dialog dialog = new Dialog(context);
        // Feature 1 is Window.FEATURE_NO_TITLE, so the system title bar is dropped in favour of
        // the header row built below.
        dialog.requestWindowFeature(1);
        final Palette palette = ThemeUtils.getPalette(context);
        final LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (22 * density);
        int top = (int) (20 * density);
        int bottomPad = (int) (16 * density);
        linearLayout.setPadding(pad, top, pad, bottomPad);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(22.0f * density);
        bg.setColor(palette.surface);
        bg.setStroke((int) (density * 1), palette.stroke);
        linearLayout.setBackground(bg);

        // header row
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);

        ImageView imageView = new ImageView(context);
        if (ThemeUtils.isDarkTheme(context)) {
            imageView.setImageResource(R.drawable.s_mark_dark);
        } else {
            imageView.setImageResource(R.drawable.s_mark);
        }

        int iconSize = (int) (34 * density);
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(iconSize, iconSize);
        int iconGap = (int) (12 * density);
        iconLp.rightMargin = iconGap;
        header.addView(imageView, iconLp);

        TextView titleTv = new TextView(context);

        // A null title falls back to a fixed default string.
        if (this.title == null) {
            titleTv.setText("Nimbus Keys");
        } else {
            titleTv.setText(this.title);
        }
        titleTv.setTextSize(19.0f);
        titleTv.setTypeface(ThemeUtils.getBrandFont(context));
        titleTv.setTextColor(palette.ink);
        header.addView(titleTv);
        linearLayout.addView(header);

        TextView msgTv = new TextView(context);
        msgTv.setText(message);
        msgTv.setTextSize(15.0f);
        msgTv.setTextColor(palette.sub);
        int topPad = (int) (4 * density);
        msgTv.setPadding(0, iconGap, 0, topPad);
        // The message view is always added and only hidden when there is no message, so the
        // returned holder always has a view it can set text on later.
        msgTv.setVisibility(this.message == null ? View.GONE : View.VISIBLE);
        linearLayout.addView(msgTv);

        if (customView != null) {
            // A View can have only one parent, and addView throws IllegalStateException otherwise,
            // so the custom view is detached first; this also lets it move into a dialog built by
            // a later show.
            ViewParent cvParent = customView.getParent();
            ViewGroup cvGroup = cvParent instanceof ViewGroup ? (ViewGroup) cvParent : null;
            if (cvGroup != null) {
                cvGroup.removeView(customView);
            }

            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, natural height.
            LinearLayout.LayoutParams cvLp = new LinearLayout.LayoutParams(-1, -2);
            int cvTopMargin = (int) (8 * density);
            cvLp.topMargin = cvTopMargin;

            linearLayout.addView(customView, cvLp);
        }

        if (items != null) {
            String[] arr = items;
            LinearLayout choiceCol = new LinearLayout(context);
            choiceCol.setOrientation(LinearLayout.VERTICAL);
            int i = 0;
            for (String label : arr) {
                TextView choiceTv = new TextView(context);
                choiceTv.setText(label);
                choiceTv.setTextSize(16f);
                choiceTv.setTextColor(palette.ink);
                int choicePad = (int) (11 * density);
                int hPad = (int) (6 * density);
                choiceTv.setPadding(hPad, choicePad, hPad, choicePad);
                choiceTv.setOnClickListener(new DialogButtonListener(dialog, this, i, 0));
                choiceCol.addView(choiceTv);
                i++;
            }
            LinearLayout.LayoutParams choiceColLp = new LinearLayout.LayoutParams(-1, -2);
            choiceColLp.topMargin = (int) (8 * density);
            linearLayout.addView(choiceCol, choiceColLp);
        }

        ArrayList buttonList = buttons;
        if (!buttonList.isEmpty()) {
            LinearLayout btnRow = new LinearLayout(context);
            btnRow.setOrientation(LinearLayout.HORIZONTAL);
            btnRow.setGravity(Gravity.END);
            int rowTopPad = (int) (14 * density);
            btnRow.setPadding(0, rowTopPad, 0, 0);
            for (final Triple entry : (List<Triple>) CollectionsKt.sortedWith(buttonList, new SortComparator(1))) {
                final int which = ((Number) entry.first).intValue();
                CharSequence btnLabel = (CharSequence) entry.second;
                final Function2 action = (Function2) entry.third;

                // Only code -1 becomes the filled primary button, and only it is checked for
                // destructive wording; find matches anywhere and ignores case, so "Clear history"
                // turns it red. Codes -2 and -3 both get the plain row background and accent text.
                final boolean isPrimary = which == -1;
                // destructive wording turns the primary button red
                final boolean isDangerPrimary = isPrimary && Pattern.compile("(?i)delete|clear|reset|discard").matcher(btnLabel).find();

                Button btn = new Button(context, null, android.R.attr.borderlessButtonStyle);
                btn.setText(btnLabel);
                btn.setAllCaps(false);
                btn.setTextSize(15f);
                btn.setTypeface(isPrimary ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                // As a colour, -1 is opaque white, which shows on the filled primary background.
                btn.setTextColor(isPrimary ? -1 : palette.accent);

                GradientDrawable btnBg = new GradientDrawable();
                btnBg.setCornerRadius(20.0f * density);
                if (isPrimary) {
                    if (!isDangerPrimary) {
                        btnBg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                        btnBg.setColors(palette.grad);
                    } else {
                        // A fixed colour for destructive primary buttons that ignores the palette.
                        btnBg.setColor(-3062973);
                    }
                } else {
                    btnBg.setColor(palette.row);
                }
                btn.setBackground(btnBg);
                int btnHPad = (int) (16 * density);
                btn.setPadding(btnHPad, 0, btnHPad, 0);
                // Buttons pass their action and code to the listener with kind 1, while item rows
                // pass the builder with kind 0.
                btn.setOnClickListener(new DialogButtonListener(dialog, action, which, 1));

                int btnHeight = (int) (42 * density);
                LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(-2, btnHeight);
                btnLp.leftMargin = (int) (8 * density);
                btnRow.addView(btn, btnLp);
            }
            linearLayout.addView(btnRow);
        }

        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(linearLayout);
        dialog.setContentView(scrollView);
        dialog.setCancelable(cancelable);
        // ColorDrawable(0) is fully transparent, so only the rounded card background shows and not
        // the window's default rectangle.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }

        if (dialog.getWindow() != null) {
            int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
            // The width is 90% of the screen, so 1080 px gives 972; the height wraps the content.
            dialog.getWindow().setLayout((int) (widthPixels * 0.9d), -2);
        }

        dialog.show();
        return new DialogViewHolder(dialog, msgTv);
    }


    public final DialogBuilder cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public final DialogBuilder title(CharSequence title) {
        this.title = title;
        return this;
    }

    public final DialogBuilder message(CharSequence message) {
        this.message = message;
        return this;
    }

    public final DialogBuilder addNeutralButton(String label, Function2 action) {
        buttons.add(new Triple(Integer.valueOf(-2), label, action));
        return this;
    }

    public final void addDestructiveButton(String label, Function2 action) {
        buttons.add(new Triple(Integer.valueOf(-3), label, action));
    }

    public final DialogBuilder addPositiveButton(String label, Function2 action) {
        buttons.add(new Triple(Integer.valueOf(-1), label, action));
        return this;
    }
}
