/*
 * Builds one page of the keyboard's settings screen, chosen by an integer index, by calling the
 * activity's row helpers (toggle, slider, choice, color row, note, button) that each bind one
 * field of the activity's settings object `s`. Each control's callback writes its new value
 * straight into `s`. A few indices build no rows at all: they launch an image or document picker,
 * show a key chooser, or open the store. Indices 13 to 26 and above hand the page to dedicated
 * builder methods on the activity. The theme page also installs and removes theme packs and then
 * recomputes and redraws the app theme.
 */
package app.settings

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.zendevik.keyboard.SettingsActivity
import com.zendevik.keyboard.core.CatalogItem
import com.zendevik.keyboard.core.ProFeature
import com.zendevik.keyboard.core.ThemeCatalog
import com.zendevik.keyboard.core.ThemePackManager
import com.zendevik.keyboard.core.ThemeState
import com.zendevik.keyboard.core.HeldMarks

/**
 * Implementing `() -> Unit` lets a section be passed anywhere a no-argument callback is expected;
 * calling the instance runs `build`.
 */
class SettingsSection(val activity: SettingsActivity, val index: Int) : () -> Unit {
    override fun invoke() {
        build()
    }

    /**
     * Adds rows to the activity's layout as a side effect and returns nothing, so calling it twice
     * on the same page adds the rows twice.
     */
    fun build() {
        // Index 25 and every value above it or below zero that has no case falls through to the
        // final `else` branch.
        when (index) {
            0 -> { // THEMES
                // Only packs with no theme in the built-in catalog are listed here. For example,
                // with packs A and B where the catalog holds a theme whose `packId` is A, only B
                // is listed.
                val packs = ThemePackManager.installedPacks
                // Packs whose themes the built-in catalog already shows appear there;
                // don't render them twice.
                val themeOnly = packs.filter { pack ->
                    ThemeCatalog.themes.none { (it as CatalogItem).packId == pack.id }
                }
                // This placeholder note appears only when the filter leaves nothing, even if packs
                // are installed.
                if (themeOnly.isEmpty()) activity.note("None yet. Packs are .zip files (pack.json + images). New seasonal packs arrive through Harbor Pass, or import one here.")
                // The lock hint is added only when the pack names a product, not everything is
                // unlocked, and the entitlements don't own the pack; any one of these being false
                // leaves the suffix empty.
                themeOnly.forEach { pack ->
                    val lockHint = if (pack.product != null && !ThemeState.systemDark && !ThemeState.activeTheme().allowsPack(pack.id))
                        " · Pro or ${pack.product}" else ""
                    // The author part is left out when the author string is empty, giving "Title
                    // v2" instead of "Title v2 · by …".
                    activity.note("${pack.title} v${pack.version}${if (pack.author.isNotEmpty()) " · by ${pack.author}" else ""}$lockHint")
                    pack.themes.forEach { entry ->
                        val spec = entry.spec
                        // The preview swatches follow a fixed order (background, key, function
                        // key, enter, key text), and a row is marked active when its spec name
                        // equals the saved active theme name.
                        activity.themeRow(spec.themeName, listOf(spec.bg, spec.key, spec.func, spec.enter, spec.keyText),
                            activity.s.activeTheme == spec.themeName, {
                                activity.selectPackTheme(spec.themeName, entry)
                            }, emptyList())
                    }
                    // A removal button is added for each listed pack, after that pack's own theme
                    // rows.
                    activity.button("Remove ${pack.title}", true) {
                        // Removal asks first (SettingsActionTask 6); the active theme may come from
                        // that pack, so the theme is resolved again before the page is redrawn.
                        SettingsActionTask(activity, pack, 6).invoke()
                        activity.appTheme = activity.s.resolveTheme()
                        activity.render()
                    }
                }
                // Without the theme-sharing feature, the import button is replaced by the
                // feature's Pro row.
                if (activity.isPro(ProFeature.THEME_SHARING)) {
                    activity.button("Import theme pack (.zip)…") {
                        activity.importThemePack()
                    }
                } else activity.proRow(ProFeature.THEME_SHARING)
            }

            1 -> { // SUGGESTION BAR
                activity.toggle("Show the top suggestion bar", activity.s.topBar) { v ->
                    activity.s.topBar = v
                }
                activity.note("Off = no bar at all: the keys start at the very top edge. Hold the space bar 1 s or use the ☰ Options key to bring the toolbar back for a moment. Login fields still show it for password chips.")
                if (activity.isPro(ProFeature.SENTENCE_BAR)) {
                    // The position is stored as the index of the picked option in the list, so
                    // "Top" is 0 and "Bottom" is 1.
                    activity.choice("Full-sentence fix shows at the", listOf("Top", "Bottom"), activity.s.fixPosition) { v ->
                        activity.s.fixPosition = v
                    }
                } else activity.proRow(ProFeature.SENTENCE_BAR)
                activity.note("Bottom = the sentence fix / predicted phrase sits in a strip under the keys, closer to your thumbs.")
                activity.slider("Bar text size", 80, 180, activity.s.suggestTextPct, "%") { v ->
                    activity.s.suggestTextPct = v
                }
                // The switch shows as on when either `underlineSuspect` or `highlightUnknown` is
                // set, and a change writes both.
                activity.toggle(
                    "At the end of a word, offer “＋ Add word to dictionary”",
                    activity.s.underlineSuspect || activity.s.highlightUnknown) { v ->
                    activity.s.highlightUnknown = v
                    activity.s.underlineSuspect = v
                }
            }

            2 -> { // WORD SUGGESTIONS
                activity.toggle("Show single-word suggestions while typing", activity.s.wordSuggestions) { v ->
                    activity.s.wordSuggestions = v
                }
                activity.toggle("Bold and highlight the best suggestion", activity.s.highlightFirstSuggestion) { v ->
                    activity.s.highlightFirstSuggestion = v
                }
                activity.note("Word suggestions share the bar with the sentence fix. Tap one to replace the word you are typing. After a swipe the other guesses always show, with ⊘ to block a wrong one.")
            }

            3 -> { // UNDERLINES
                activity.toggle("Underline words that may need correction", activity.s.underlineSuspect) { v ->
                    activity.s.underlineSuspect = v
                }
                activity.toggle("Underline words that were corrected", activity.s.underlineCorrected) { v ->
                    activity.s.underlineCorrected = v
                }
                // The underline style is kept as an index into `HeldMarks.SQUIGGLE_STYLES`, so that
                // list's order fixes what each stored value means.
                activity.choice("Underline style", HeldMarks.SQUIGGLE_STYLES, activity.s.underlineStyle) { v ->
                    activity.s.underlineStyle = v
                }
                // The third argument is a fixed color constant passed with the row; the trail row
                // below passes the resolved theme's trail color in the same position.
                activity.cRow("Color when wrong / showing a fix", activity.s.underlineSuspectColor, -59580) { v ->
                    activity.s.underlineSuspectColor = v
                }
                activity.cRow("Color after a word was corrected", activity.s.underlineCorrectedColor, -14059009) { v ->
                    activity.s.underlineCorrectedColor = v
                }
                activity.toggle("Show the mark color behind the word", activity.s.markTint) { v ->
                    activity.s.markTint = v
                }
                activity.note("Android doesn't let a keyboard set the underline's color inside other apps (the app's own theme picks it), so the colors above show as a soft tint behind the marked word. Apps that strip formatting may show only the plain underline. The tint is left off in e-mail and document apps so it never ends up in what you send. Marks stay until you accept a suggestion, add the word, or edit it. Skipped in browsers and password fields.")
            }

            4 -> { // SWIPE TYPING
                activity.toggle("Swipe to type", activity.s.swipeTyping) { v ->
                    activity.s.swipeTyping = v
                }
                activity.slider("Sensitivity (higher = a swipe starts with less movement)", 0, 100, activity.s.swipeSensitivity, "%") { v ->
                    activity.s.swipeSensitivity = v
                }
                activity.slider("Minimum swipe length (shorter = a tap)", 8, 80, activity.s.swipeMinDp, " dp") { v ->
                    activity.s.swipeMinDp = v
                }
                activity.slider("Swipe looseness (higher = accepts sloppier swipes)", 0, 100, activity.s.swipeLooseness, "%") { v ->
                    activity.s.swipeLooseness = v
                }
            }

            5 -> { // SWIPE TRAIL
                activity.toggle("Show swipe trail", activity.s.swipeTrail) { v ->
                    activity.s.swipeTrail = v
                }
                // `resolveTheme()` is evaluated each time this page is built, so this value
                // follows whichever theme is current at that moment.
                activity.cRow("Trail color", activity.s.swipeTrailColor, activity.s.resolveTheme().chip) { v ->
                    activity.s.swipeTrailColor = v
                }
                activity.slider("Trail thickness", 2, 16, activity.s.swipeTrailDp, " dp") { v ->
                    activity.s.swipeTrailDp = v
                }
            }

            6 -> { // KEY IMAGES - one image for every key
                // The marker must be stored before the picker opens; page 7 puts a single key's
                // action in the same field, so whichever of the two pages ran last decides the
                // value.
                activity.pendingKeyImg = "*"
                activity.pickImage(22)
            }

            7 -> { // KEY IMAGE FOR ONE KEY - pick a key, then pick its image
                // `labels` is built from `actions` in the same order, so the index returned by the
                // dialog points straight back at the matching action.
                val actions = activity.KEY_PICK
                val labels = actions.map { activity.keyName(it) }
                val dialog = DialogBuilder(activity)
                dialog.title = "Which key?"
                val items = labels.toTypedArray()
                dialog.items = items
                // Picking a key first stores its action and only then opens the image picker, the
                // same order page 6 uses.
                dialog.fallbackAction = SettingsDialogHandler(activity, 8)
                // Cancel passes no listener, so dismissing the dialog leaves `pendingKeyImg`
                // unchanged and opens no picker.
                dialog.addNeutralButton("Cancel", null)
                dialog.show()
            }

            8 -> { // PICK AN IMAGE FILE
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*")
                activity.startActivityForResult(intent, 21)
            }

            9 -> { // OPEN STORE
                activity.open("store")
            }

            10 -> { // SENTENCE & PUNCTUATION
                activity.toggle("Double-tap space types \". \"", activity.s.doubleSpacePeriod) { v ->
                    activity.s.doubleSpacePeriod = v
                }
                activity.toggle("Capitalize start of sentences", activity.s.autoCap) { v ->
                    activity.s.autoCap = v
                }
                activity.toggle("Add a space after , . ? ! automatically", activity.s.autoSpacePunct) { v ->
                    activity.s.autoSpacePunct = v
                }
                activity.slider("Long-press delay", 150, 1000, activity.s.longPressMs, " ms") { v ->
                    activity.s.longPressMs = v
                }
            }

            11 -> { // TOUCH (hit zones)
                // The label text also serves as the help text, so this switch has no separate
                // note.
                activity.toggle("Smart touch (off by default): only when you touch right on the line between two keys, pick the letter that makes a word. The key you touch always wins otherwise.",
                    activity.s.smartTouch) { v ->
                    activity.s.smartTouch = v
                }
                activity.slider("Touch zone size", 0, 100, activity.s.hitExpansion, "%") { v ->
                    activity.s.hitExpansion = v
                }
                activity.note("Bigger zone = smart touch looks further from where you tapped. Taps on the gap between keys always go to the nearest key.")
            }

            12 -> { // YOUR DICTIONARY
                // This switch behaves the same way as the one on page 1: both flags decide whether
                // it shows as on, and both are written.
                activity.toggle(
                    "Highlight unknown words and offer “Add to dictionary”",
                    activity.s.underlineSuspect || activity.s.highlightUnknown) { v ->
                    activity.s.highlightUnknown = v
                    activity.s.underlineSuspect = v
                }
                // The input and its button share one horizontal row that is added to the page root
                // below.
                val row = Utils.linearLayout(activity, 0, 16)
                val input = EditText(activity).apply { hint = "Add a word, e.g. a name"; isSingleLine = true }
                // A width of 0 with weight 1 makes the text field fill whatever width the fixed 84
                // dp button and its 8 dp margin leave over.
                row.addView(input, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                row.addView(Button(activity).apply {
                    text = "Add"; isAllCaps = false
                    setTextColor(Color.WHITE)
                    background = GradientDrawable(
                        GradientDrawable.Orientation.TL_BR, activity.pal.grad
                    ).apply { cornerRadius = activity.dp * 12 }
                    // The button hands the `EditText` itself to `addDictWord` instead of its text,
                    // so that method reads the input on each tap.
                    setOnClickListener { activity.addDictWord(input) }
                }, LinearLayout.LayoutParams(activity.px(84), activity.px(44)).apply { leftMargin = activity.px(8) })
                activity.root.addView(row, activity.lp())
                val countLine = TextView(activity).apply { textSize = 13f; setTextColor(activity.SUB) }
                activity.root.addView(countLine, activity.lp())
                // This page leaves the count line and the word list empty; it only hands them to
                // the activity's `dictCount` and `wordsBox` fields so that other activity code can
                // fill them.
                activity.dictCount = countLine
                val box = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
                activity.root.addView(box, activity.lp())
                activity.wordsBox = box
            }

            13 -> { // APP LOOK
                activity.buildAppLook()
            }

            14 -> { // BACKUP
                activity.buildBackup()
            }

            15 -> { // TYPING STATS
                // Pages 15 to 17 only ever show the feature's Pro row, whatever the user's status.
                activity.proRow(ProFeature.STATS)
            }

            16 -> { // THEME EDITOR
                activity.proRow(ProFeature.THEME_EDITOR)
            }

            17 -> { // CORRECTION AUDIT
                activity.proRow(ProFeature.CORRECTION_AUDIT)
            }

            18 -> { // FINGERPRINT KEYS
                activity.buildFinger()
            }

            19 -> { // AUTOCORRECT & MISTAKES
                activity.buildCorrections()
            }

            20 -> { // SENTENCE & PUNCTUATION
                activity.buildPunct()
            }

            21 -> { // SUGGESTIONS & CORRECTIONS
                activity.buildSuggestions()
            }

            22 -> { // TYPING
                activity.buildTyping()
            }

            23 -> { // LANGUAGES & PREDICTION
                activity.buildLanguages()
            }

            24 -> { // AI WRITING
                activity.buildAi()
            }

            25 -> { // SWIPE TYPING
                activity.buildSwipe()
            }

            else -> { // SOUND & KEYS
                // Every index with no case, including negative ones, opens the sound and keys
                // page.
                activity.buildSound()
            }
        }
    }
}
