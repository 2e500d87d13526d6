/*
 * Builds the content of each settings sub-page, or starts the matching action, on the hosting
 * SettingsActivity. Each SettingsPage holds the activity and a page number, and running it calls
 * buildPage, which appends controls to the activity's current root view. Nearly every control's
 * callback saves a setting and then calls activity.openTest() so the preview reflects the change.
 * Pages link to each other by passing a new SettingsPage as a button action. The long-press page
 * briefly swaps activity.root to fill a hidden section, and must restore it in order.
 */
package app.settings

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.Toast
import com.zendevik.keyboard.CalibrateActivity
import com.zendevik.keyboard.LearnedDataActivity
import com.zendevik.keyboard.SettingsActivity
import com.zendevik.keyboard.core.FingerSize
import com.zendevik.keyboard.core.KeyMapping
import com.zendevik.keyboard.core.ProFeature
import com.zendevik.keyboard.core.logCrash
import com.zendevik.keyboard.ime.QuickSwitchService
import kotlin.jvm.internal.Lambda

// Builds one settings sub-page, or runs one settings action, chosen by pageIndex.
class SettingsPage(val activity: SettingsActivity, val pageIndex: Int) : Lambda<Unit>(0), Function0<Unit> {
    /**
     * Running the object builds the page, so an instance can be handed to activity.button as its
     * click action; for example, SettingsPage(activity, 1) opens the privacy page only when that
     * button is tapped.
     */
    override fun invoke() { buildPage() }
    /**
     * Page numbers also serve as links between pages: 2→1, 5→3 and 4, 10→9, 16→13, 14 and 15,
     * 20→19, 25→24. Any number the branches don't list, including negatives and 29 or higher,
     * reaches the final clear-learned-data dialog.
     */
    fun buildPage() { when (pageIndex) {
            0 -> { activity.toggle("Learn from my sentences", activity.settings.learning) { activity.settings.learning = it; activity.openTest() }
                // Learning speed runs from 1 to 5 with no unit suffix; like every slider here, the
                // callback saves the value and then refreshes the preview with openTest.
                activity.slider("Learning speed", 1, 5, activity.settings.learningSpeed, "") { activity.settings.learningSpeed = it; activity.openTest() }
                activity.button("Learned data viewer") { activity.open("learned") }
            }
            // Posting the scroll waits until the newly opened page has been laid out, so
            // scrollTo(0, 0) acts on the new content and leaves the view at its top.
            1 -> { activity.open("privacy"); activity.scroll.post { activity.scroll.scrollTo(0, 0) } }
            2 -> { activity.note("Words in your dictionary are never corrected. Add them here, or tap a highlighted word while typing and choose “＋ Add to dictionary”. Manage the full list in Privacy & learned data.")
                activity.button("Manage my dictionary", SettingsPage(activity, 1))
            }
            // Pages 3 and 4 open the same calibration activity and differ only in the "mode"
            // extra: "hub" here and "free" on the next line.
            3 -> activity.startActivity(Intent(activity, CalibrateActivity::class.java).putExtra("mode", "hub"))
            4 -> activity.startActivity(Intent(activity, CalibrateActivity::class.java).putExtra("mode", "free"))
            5 -> { activity.note("Preset sets height, spacing and touch zone. Calibrate aim (Free typing) if you consistently miss left/low — or raise tolerance for fatter taps.")
                // "Custom" is appended after every preset name, so with N presets the list has N+1
                // entries and Custom is the last one.
                val values = FingerSize.presets.map { it.name } + "Custom"
                activity.choice("Preset", values, FingerSize.presets.indexOfFirst { it.id == activity.settings.fingerSize }.let { if (it < 0) FingerSize.presets.size else it }) {
                    val p = FingerSize.presets.getOrNull(it); val st = activity.settings
                    if (p == null) st.fingerSize = 0 else { st.fingerSize = p.id; st.heightPct = p.heightPct; st.gapDp = p.gapDp; st.hitExpansion = p.hitExpansion; st.touchTolerance = p.toleranceDp }
                    activity.openTest()
                }
                // The preset's explanatory note appears only when the stored fingerSize equals a
                // preset id; with no match, such as Custom, no extra note is added.
                val fp = FingerSize.presets.find { it.id == activity.settings.fingerSize }
                if (fp != null) activity.note(fp.note)
                // Touch tolerance runs from 0 to 12 dp and is labelled with a " dp" suffix.
                activity.slider("Touch tolerance (taps just outside a key still count)", 0, 12, activity.settings.touchTolerance, " dp") { activity.settings.touchTolerance = it; activity.openTest() }
                activity.button("Calibrate aim…", SettingsPage(activity, 3))
                activity.button("★ Free typing", SettingsPage(activity, 4))
            }
            6 -> { activity.note("The small long-press character on each key. Changes show in the preview above.")
                val positions = listOf("Top right", "Top left", "Top center", "Bottom right", "Center", "Behind letter")
                activity.choice("Position", positions, activity.settings.hintPos) { activity.settings.hintPos = it; activity.openTest(); activity.rebuildKeep() }
                // The value 5 is the index of "Behind letter" in the positions list, so with that
                // position chosen the size slider is relabelled "Behind-letter size"; any other
                // position shows "Hint size".
                activity.slider(if (activity.settings.hintPos == 5) "Behind-letter size" else "Hint size", 50, 200, activity.settings.hintSizePct, "%") { activity.settings.hintSizePct = it; activity.openTest() }
                // The opacity slider and its note exist only for the behind-letter position, since
                // the other positions use no opacity control here.
                if (activity.settings.hintPos == 5) {
                    activity.slider("Behind-letter opacity", 5, 100, activity.settings.hintOpacity, "%") { activity.settings.hintOpacity = it; activity.openTest() }
                    activity.note("Drawn large behind the letter; the letter stays in front.")
                }
                // A hintColor of 0 means the hint follows the theme, so the toggle shows as on
                // exactly when the stored color is 0.
                activity.toggle("Follow theme color", activity.settings.hintColor == 0) { activity.settings.hintColor = if (it) 0 else activity.acc; activity.openTest(); activity.rebuildKeep() }
                // The palette and the custom color row are built only when a specific hint color
                // is set; following the theme hides both.
                if (activity.settings.hintColor != 0) {
                    // Inline palette for the hint color.
                    val hgrid = GridLayout(activity); hgrid.columnCount = 8
                    // toInt turns each palette entry into the ARGB int used by both setColor and
                    // the comparison with the stored hint color. The selected swatch gets a 3-unit
                    // stroke in the accent color, and the others get a 1-unit stroke in
                    // translucent black (alpha 0x55).
                    for (c in activity.palette) { val col = c.toInt(); val s = View(activity); val dr = GradientDrawable(); dr.setColor(col); dr.cornerRadius = activity.dp * 6f; dr.setStroke(activity.px(if (col == activity.settings.hintColor) 3 else 1), if (col == activity.settings.hintColor) activity.acc else 0x55000000); s.background = dr; s.contentDescription = "Hint color"
                        // Tapping a swatch stores that exact color and refreshes the preview;
                        // selecting one never switches back to theme-following.
                        s.setOnClickListener { activity.settings.hintColor = col; activity.changed(); activity.openTest(); }
                        // Each swatch is a 34 dp square with 3 dp margins on every side, so one
                        // full row of 8 columns takes 8 × 40 = 320 dp.
                        val lp = GridLayout.LayoutParams(); lp.width = activity.px(34); lp.height = activity.px(34); lp.setMargins(activity.px(3), activity.px(3), activity.px(3), activity.px(3)); hgrid.addView(s, lp) }
                    // The grid goes on the page root directly below the follow-theme toggle,
                    // because views are appended in the order they are built.
                    activity.root.addView(hgrid, activity.lp())
                    // This row gives a free-form custom color next to the palette and uses the
                    // same stored hintColor as its starting value.
                    activity.colorRow("Custom hint color", activity.settings.hintColor) { activity.settings.hintColor = it; activity.openTest(); }
                }
            }
            7 -> { val shapes = listOf("Rounded", "Square", "Borderless")
                activity.choice("Key shape", shapes, activity.settings.keyShape) { activity.settings.keyShape = it; activity.openTest() }
                activity.slider("Bottom safe zone (space under the keys)", 0, 48, activity.settings.safeZoneDp, " dp") { activity.settings.safeZoneDp = it; activity.openTest() }
                activity.note("Adds empty space below the bottom row so gesture bars and phone cases don't eat your taps. 1.7.6 also pads automatically for the system nav / gesture area.")
                activity.slider("Lift bottom row (space bar) up", 0, 48, activity.settings.bottomRowLiftDp, " dp") { activity.settings.bottomRowLiftDp = it; activity.openTest() }
                activity.note("Moves the space bar and other bottom keys up within the keyboard. Use with Bottom safe zone if anything still covers the space on your phone.")
                // Left-handed / right-handed mirror layout buttons.
                val mrow = LinearLayout(activity); mrow.orientation = LinearLayout.HORIZONTAL
                // makeButton's isLeft argument is what the click passes to setMirrorLayout, so
                // this button stores true and the right-handed one stores false.
                val lb = makeButton(activity, "Left-handed", true)
                // A width of 0 with weight 1 on both buttons splits the row evenly; the 4 dp inner
                // margins here and on lp2 leave an 8 dp gap between them, and both buttons are 46
                // dp tall.
                val lp1 = LinearLayout.LayoutParams(0, activity.px(46), 1f); lp1.rightMargin = activity.px(4)
                mrow.addView(lb, lp1)
                val rb = makeButton(activity, "Right-handed", false)
                val lp2 = LinearLayout.LayoutParams(0, activity.px(46), 1f); lp2.leftMargin = activity.px(4)
                mrow.addView(rb, lp2)
                activity.root.addView(mrow, activity.lp())
                activity.note("Left-handed mirrors the non-letter keys (Enter, ⌫, shift, comma…) to the other side. Letters stay in QWERTY order.")
            }
            8 -> { activity.note("Included: English (with phrase data), Español, Français, Deutsch, Português, Italiano. Long-press a letter for its accents (ñ, é, ü, ç …).")
                activity.note("The AI models are English-only, so in other languages it fixes typos from the word list (no AI, no phrase prediction).")
                activity.note("Word lists: FrequencyWords by Jordan Sample (OpenSubtitles 2018), CC-BY-SA 4.0.")
            }
            // Request code 20 lets the activity tell this language-pack file pick apart from codes
            // 1 and 2, which the learned-data export and import pages use.
            9 -> activity.startActivityForResult(Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*"), 20)
            10 -> { activity.note("Add another language from a word list file (.txt on this phone, Downloads or OneDrive): one word per line, optionally followed by a count, e.g. \"huis 12345\". Nothing is downloaded by the app.")
                activity.button("Import language pack…", SettingsPage(activity, 9))
                // Each installed language gets its own button, built with the extra true flag;
                // deleting one calls languagePacks so the activity can rebuild the list without
                // the removed entry.
                for (l in UserDataStore.listLanguages(activity)) activity.button("Delete ${l.name} (${l.code})", true, SettingsActionTask(activity, l, 2))
            }
            11 -> { val opts = listOf("Sentrite logo", "Language", "Nothing")
                // Stored values map to option positions: 1 → 0 (logo), 2 → 1 (Language), and any
                // other value → 2 (Nothing). For example, a stored 0 shows "Nothing" as selected.
                val cur = when (activity.settings.spaceLabel) { 1 -> 0; 2 -> 1; else -> 2 }
                activity.choice("Space bar shows", opts, cur) { activity.settings.spaceLabel = when (it) { 0 -> 1; 1 -> 2; else -> 0 }; activity.openTest() }
                activity.note("The logo is tinted with your theme's space bar text color.")
            }
            // Overall height runs from 70 to 150 %, while each per-row slider below runs from 70
            // to 140 %.
            12 -> { activity.slider("Keyboard height", 70, 150, activity.settings.heightPct, "%") { activity.settings.heightPct = it; activity.openTest() }
                activity.note("Overall height. Per-row sliders below shrink or grow individual rows without changing this default for other rows.")
                activity.slider("Number row height", 70, 140, activity.settings.rowPctNum, "%") { activity.settings.rowPctNum = it; activity.openTest() }
                activity.slider("Top letter row (QWERTY) height", 70, 140, activity.settings.rowPctL1, "%") { activity.settings.rowPctL1 = it; activity.openTest() }
                activity.slider("Home letter row (ASDF) height", 70, 140, activity.settings.rowPctL2, "%") { activity.settings.rowPctL2 = it; activity.openTest() }
                activity.slider("Bottom letter row (ZXCV) height", 70, 140, activity.settings.rowPctR3, "%") { activity.settings.rowPctR3 = it; activity.openTest() }
                activity.slider("Space-bar row height", 70, 140, activity.settings.rowPctBottom, "%") { activity.settings.rowPctBottom = it; activity.openTest() }
                activity.slider("Key spacing", 0, 10, activity.settings.gapDp, " dp") { activity.settings.gapDp = it; activity.openTest() }
                activity.slider("Letter size", 70, 150, activity.settings.fontPct, "%") { activity.settings.fontPct = it; activity.openTest() }
                val ohOpts = listOf("Off", "Left", "Right")
                activity.choice("One-handed", ohOpts, activity.settings.oneHand) {
                    activity.settings.oneHand = it; activity.openTest()
                }
                activity.toggle("Number row", activity.settings.numberRow) { activity.settings.numberRow = it; activity.openTest(); }
                activity.slider("Gap between the top strip and the top letter row", 0, 40, activity.settings.topGapDp, " dp") { activity.settings.topGapDp = it; activity.openTest() }
                activity.slider("Gap above the space-bar row", 0, 40, activity.settings.bottomGapDp, " dp") { activity.settings.bottomGapDp = it; activity.openTest() }
            }
            13 -> { activity.open("prevapp") }
            // The stored value is the current time, so every request writes a new value even when
            // edit mode is requested twice; apply() saves it without blocking the UI thread.
            14 -> { val sp = activity.getSharedPreferences("kb", Context.MODE_PRIVATE); sp.edit().putLong("editLayoutRequest", System.currentTimeMillis()).apply()
                Toast.makeText(activity, "The keyboard opens in edit mode.", Toast.LENGTH_LONG).show(); activity.openTest() }
            // Resetting happens only through the positive button; Cancel has no listener and just
            // closes the dialog.
            15 -> { DialogBuilder(activity).apply { title = "Reset layout?"; message = "Puts all keys back where they started."
                    addPositiveButton("Reset", SettingsDialogHandler(activity, 3)); addNeutralButton("Cancel", null) }.show() }
            16 -> { activity.note("Letters stay fixed. Every other key (space, enter, delete, shift, comma, period, number row, language key, hide, switch keyboard…) can be moved, resized, removed or added. Open it from ‹ → ✥ in the top strip, or hold a non-letter key until the keys jiggle, then drag. Drag a key's right edge to resize, tap ✕ to remove, + Add for more. Tap Done to save.")
                activity.note("Optional keys in + Add: Paste (types the last thing you copied) and ⇆ (back to the previous app; needs one Accessibility switch the first time).")
                // The setup link appears only while QuickSwitchService is not enabled, so setup is
                // still needed.
                if (!QuickSwitchService.isEnabled(activity)) activity.button("Set up the ⇆ previous-app key", SettingsPage(activity, 13))
                // Without the KEY_EDITING feature the page shows the Pro row in place of the edit
                // button. The reset button below is added in either case.
                if (!activity.isPro(ProFeature.KEY_EDITING)) activity.proRow(ProFeature.KEY_EDITING)
                else activity.button("Edit keyboard layout", SettingsPage(activity, 14))
                activity.button("Reset layout", true, SettingsPage(activity, 15))
            }
            17 -> { activity.note("Hold a letter to type its character (shown small on the key). Tap a key below, then tap a symbol to put it on that key — or drag a symbol straight onto a key. Accents of your languages are added automatically.")
                activity.longPressEditor()
                // shown is captured by the toggle button's click lambda and flips on each tap,
                // switching the hidden section between GONE and VISIBLE.
                var shown = false
                val advanced = LinearLayout(activity); advanced.orientation = LinearLayout.VERTICAL; advanced.visibility = View.GONE
                activity.button("Advanced: edit as text") { shown = !shown; advanced.visibility = if (shown) View.VISIBLE else View.GONE }
                // Build the hidden text editor inside the advanced section, then restore the page root.
                val gridHost = activity.root
                // Helpers such as note and button append to activity.root, so pointing root at the
                // hidden container sends the note, text field and Apply button into it.
                activity.root = advanced
                activity.note("Edit as letter=character, separated by commas, e.g. q=1,a=@,x=,  (a comma value is written x=,).")
                val t = EditText(activity)
                // The field starts with the current long-press overrides, parsed and then passed
                // through formatOverrides, written in the letter=character form the note
                // describes.
                t.setText(KeyMapping.formatOverrides(KeyMapping.parseOverrides(activity.settings.longPress)))
                t.textSize = 14f
                // A key mapped by tapping the grid above writes its new map into this field too.
                t.tag = "lpText"
                activity.root.addView(t, activity.lp())
                // The text is read when Apply is tapped, not when the page is built, so whatever
                // the user typed is what gets saved.
                activity.button("Apply long-press characters", KeyMapTextUpdater(activity, t, 0))
                // Root must be restored before adding advanced. Without this step, advanced would
                // be added to itself, and Restore defaults would land inside the hidden section.
                activity.root = gridHost
                activity.root.addView(advanced, activity.lp())
                // Restore defaults writes KeyMapping.symbols as the whole long-press setting,
                // replacing any custom overrides.
                activity.button("Restore defaults", KeyMapTextUpdater(activity, t, 1))
            }
            18 -> {
                val s = EditText(activity)
                s.hint = "Search settings…"
                s.textSize = 16f
                s.setTextColor(activity.INK)
                s.setHintTextColor(activity.SUB)
                // Putting back the saved query and moving the caret to its end keeps what the user
                // typed when the page is built again after each search change.
                s.setText(activity.menuSearch)
                s.setSelection(activity.menuSearch.length)
                s.inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                s.setSingleLine(true)
                activity.root.addView(s, activity.lp())
                // The tag lets this field be found again with a view-tag lookup.
                s.tag = "menuSearch"
                s.addTextChangedListener(object : android.text.TextWatcher {
                    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                        // Only edits made while the field has focus update the query and refresh
                        // the menu. The setText above runs before the listener is attached, so the
                        // initial fill does not trigger a refresh.
                        if (s.hasFocus()) {
                            // The query is trimmed, and a null text becomes the empty string,
                            // which the note below treats as no search.
                            activity.menuSearch = text?.toString()?.trim() ?: ""
                            activity.menuRefresh()
                        }
                    }
                    override fun afterTextChanged(text: android.text.Editable?) {}
                })
                if (activity.menuSearch.length > 0) activity.note("Showing matches for “${activity.menuSearch}”. Tap a result to jump — matched section highlights. Try closeout, encrypt, calibrate, theme.")
                else activity.note("Search jumps to a page and highlights the section. Categories stay collapsed until you open them.")
            }
            19 -> { activity.open("store") }
            20 -> {
                activity.note("Free has the essentials: offline AI corrections, suggestions, 7 themes. Pro adds the theme editor, premium themes, stats, backup, all languages and more.")
                activity.button("Get Pro / Theme Store", SettingsPage(activity, 19))
            }
            21 -> { // What this app asks for and why
                // If the package lookup throws, perms stays empty, so the page shows a count of 0
                // and the line "None.".
                var perms: List<String> = emptyList()
                try {
                    val pi = activity.packageManager.getPackageInfo(activity.packageName, android.content.pm.PackageManager.GET_PERMISSIONS)
                    perms = pi.requestedPermissions?.toList() ?: emptyList()
                } catch (_: Exception) {}
                // Either INTERNET or ACCESS_NETWORK_STATE counts as a network permission and
                // switches the first note to the warning.
                val netPerm = perms.any { it == "android.permission.INTERNET" || it == "android.permission.ACCESS_NETWORK_STATE" }
                activity.note(if (!netPerm) "✓ No internet permission. Android itself blocks this keyboard from opening any network connection, so nothing you type can leave the phone."
                       else "⚠ This build asks for a network permission.")
                activity.sectionLabel("Every permission this app asks for (${perms.size})")
                if (perms.isEmpty()) activity.note("None.")
                for (p in perms) {
                    // If the system has no readable label for a permission, the raw permission
                    // name is shown in its place.
                    val label = try { activity.packageManager.getPermissionInfo(p, 0).loadLabel(activity.packageManager).toString() } catch (_: Exception) { p }
                    // Only VIBRATE has an explanation; every other permission gets an empty
                    // reason, and no trailing sentence is added.
                    val why = when {
                        p == "android.permission.VIBRATE" -> "Key vibration feedback (kept; optional later: no-vibrate build gated when haptics stay off)."
                        else -> ""
                    }
                    // For example, "android.permission.VIBRATE" becomes "• VIBRATE — <label>. Key
                    // vibration feedback …"; names without that prefix are shown unchanged.
                    activity.note("• ${p.removePrefix("android.permission.")} — $label${if (why.isNotEmpty()) ". $why" else ""}")
                }
            }
            22 -> { // No background work/idle RAM
                activity.note("Typing, learned words, your dictionary, the correction log, stats, clipboard history, themes and backups. The AI model runs on the phone. Backups are only written to a file you pick.")
                activity.note("No background work: when the keyboard is closed it does nothing; the AI model is unloaded from memory a few seconds after the keyboard hides (PSS should drop after unload).")
            }
            23 -> { // Opens the system Accessibility settings.
                // NEW_TASK is added to the intent, and any Throwable is logged through logCrash,
                // so a device without this settings screen does not crash the page.
                try { activity.startActivity(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) } catch (e: Throwable) { logCrash("a11y settings", e) }
            }
            24 -> { activity.open("network") }
            25 -> {
                activity.note("Sentrite Keyboard has no internet permission. Everything you type, everything it learns, AI models, themes and language packs stay on this phone. Login and password fields are never learned from and never sent to the AI.")
                activity.button("Zero network: see the permission list", SettingsPage(activity, 24))
            }
            26 -> { activity.startActivity(Intent(activity, LearnedDataActivity::class.java)) }
            // Request code 1 creates a plain-text file, suggesting "sentrite-learned.txt" as its
            // name.
            27 -> activity.startActivityForResult(Intent(Intent.ACTION_CREATE_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType("text/plain").putExtra(Intent.EXTRA_TITLE, "sentrite-learned.txt"), 1)
            // Request code 2 opens a file of any type for import, following the same pattern as
            // the language-pack picker.
            28 -> activity.startActivityForResult(Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*"), 2)
            else -> { DialogBuilder(activity).apply { title = "Clear learned data?"; message = "Removes everything learned from your typing. Your word list stays."
                    // This branch handles page 29 and every unlisted number. It clears only
                    // through SettingsDialogHandler 4 on the positive button, which the dialog says
                    // leaves the word list in place.
                    addPositiveButton("Clear", SettingsDialogHandler(activity, 4)); addNeutralButton("Cancel", null) }.show() }
        } }
    companion object {
        /**
         * JvmStatic exposes makeButton as a static method on SettingsPage as well as on its
         * companion object.
         */
        @JvmStatic
        fun makeButton(activity: SettingsActivity, label: String, isLeft: Boolean): Button {
            val b = Button(activity)
            b.text = label; b.isAllCaps = false; b.setTextColor(Color.WHITE)
            // The background is a top-left to bottom-right gradient taken from the palette's
            // grad colors, with 12 dp corners and white label text.
            val bg = GradientDrawable(GradientDrawable.Orientation.TL_BR, activity.pal.grad)
            bg.cornerRadius = activity.dp * 12f
            b.background = bg
            // Each button stores its fixed isLeft value; tapping the same button again finds the
            // layout already on that side.
            b.setOnClickListener(MirrorLayoutClickListener(activity, isLeft))
            return b
        }
    }
}
