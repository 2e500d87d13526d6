/*
 * Builds the theme sections of the settings screen and runs the theme commands, all through one
 * callable object whose integer code picks the behaviour. Some codes add rows (colours, toggles,
 * sliders, choices, notes, buttons) to the SettingsActivity for one ThemeSpec. Each row's setter
 * lambda writes straight into that same ThemeSpec instance. Other codes act at once: they clear a
 * field, switch the active theme, or prepare activity.editTheme, editOld and editThemeDirty before
 * opening "themeEdit". Buttons built here often hold a new ThemeAction with another code, so one
 * instance renders a section and the next one runs when that button is tapped.
 */
package app.settings

import com.zendevik.keyboard.SettingsActivity
import com.zendevik.keyboard.core.ColorMath
import com.zendevik.keyboard.core.KbSettings
import com.zendevik.keyboard.core.ThemeSpec
import com.zendevik.keyboard.core.addPhrase
import com.zendevik.keyboard.core.uniqueName

/**
 * The action code decides what invoke does. Codes 2, 4, 5, 6, 8, 9 and any unlisted value build
 * panel rows. Codes 0, 1, 3, 7 and 10 to 14 are commands. theme is the object that the rows edit
 * or the commands act on.
 */
class ThemeAction(
    private val activity: SettingsActivity,
    private val theme: ThemeSpec,
    private val action: Int
) : () -> Unit {

    /**
     * Has no return value. Every effect is a change to theme, to the activity's editing state or
     * settings, or rows added to the activity.
     */
    override fun invoke() {
        when (action) {
            // Customize a theme. If a saved custom theme already has this name, a copy of the
            // saved one is edited: editOld keeps its name and the copy starts clean. Otherwise the
            // preset is copied under a name from uniqueName, starting from "<name> custom" and
            // checked against the saved list; editOld is null and it starts dirty.
            0 -> {
                val s = activity.s
                val d = ThemeSpec.parseList(s.customThemes).firstOrNull { it.themeName == theme.themeName }
                if (d != null) {
                    activity.editTheme = d.copy()
                    activity.editOld = d.themeName
                    activity.editThemeDirty = false
                } else {
                    activity.editTheme =
                        theme.copy(uniqueName(theme.themeName + " custom", ThemeSpec.parseList(s.customThemes)))
                    activity.editOld = null
                    activity.editThemeDirty = true
                }
                // Clears the open groups, then adds "Settings app", so only that group is open
                // when "themeEdit" appears.
                activity.openGroups.clear()
                activity.openGroups.add("Settings app")
                activity.open("themeEdit")
            }

            1 -> {
                // Commands 1, 3 and 7 each clear one field first, then call themeChanged and
                // rebuild, so the rebuilt screen already shows the cleared value.
                theme.keyImage = ""; activity.themeChanged(); activity.rebuild()
            }

            // Key section. The eleven colour names are passed in this order, so the colour rows
            // appear in the same order.
            2 -> {
                for (c in listOf(
                    "key", "keyText", "hint", "func", "funcText",
                    "enter", "enterText", "shift", "space", "spaceText", "border"
                )
                ) activity.themeColor(theme, c)
                activity.toggle("Key borders", theme.borders) { theme.borders = it }
                activity.slider("Corner radius", 0, 30, theme.radius, " dp") { theme.radius = it }
                activity.slider(
                    "Key gradient", 0, 100, theme.gradient, "%"
                ) { theme.gradient = it }
                activity.note(
                    if (theme.keyImage.isEmpty()) "Key pictures: none on all keys."
                    else "Key pictures: a picture is on every key."
                )
                activity.button(
                    if (theme.keyImage.isEmpty()) "Picture for all keys…"
                    else "Change picture for all keys…"
                ) { ThemeFieldSetter(activity, 6)() }
                // The remove button and the layout choice are added only if keyImage was set when
                // the section was built. The remove button runs code 1 on this same theme.
                if (theme.keyImage.isNotEmpty())
                    activity.button("Remove picture from all keys", true, ThemeAction(activity, theme, 1))
                if (theme.keyImage.isNotEmpty()) {
                    activity.choice(
                        "Picture layout",
                        listOf("Repeat on each key", "One whole picture"),
                        if (theme.keyImageWhole) 1 else 0
                    ) { theme.keyImageWhole = it == 1 }
                }
                //Per-key overrides: keys that carry their own picture.
                val over = ThemeSpec.keyImageMap(theme.keyImages)
                // The note lists the keys of the per-key picture map, each key formatted by
                // SettingsFieldSetter with code 11.
                if (over.isNotEmpty()) {
                    activity.note(
                        "Keys with their own picture: " +
                                over.keys.joinToString(", ") { SettingsFieldSetter(activity, 11).invoke(it) as String }
                    )
                }
                activity.button(
                    "Picture for one key…"
                ) { ThemeFieldSetter(activity, 7)() }
                // Removing one key's picture is offered only when the map has entries. The map
                // that was read here is handed to SettingsPanelBuilder with code 3.
                if (over.isNotEmpty()) {
                    activity.button(
                        "Remove a key's picture…", true,
                        SettingsPanelBuilder(over, activity, theme, 3)
                    )
                }
                activity.slider(
                    "Picture opacity", 10, 100, theme.keyImageAlpha, "%"
                ) { theme.keyImageAlpha = it }
            }

            3 -> {
                theme.bgImage = ""; activity.themeChanged(); activity.rebuild()
            }

            // Background section. The remove button runs code 3, which clears bgImage.
            4 -> {
                activity.themeColor(theme, "bg")
                activity.themeColor(theme, "nav")
                activity.note(if (theme.bgImage.isEmpty()) "No background image." else "Background image set.")
                activity.button(
                    "Pick an image…"
                ) { ThemeFieldSetter(activity, 8)() }
                if (theme.bgImage.isNotEmpty())
                    activity.button("Remove image", true, ThemeAction(activity, theme, 3))
                // The slider arguments are label, minimum, maximum, current value and unit suffix.
                // For example, Dim stays between 0 and 90 percent.
                activity.slider("Dim", 0, 90, theme.bgDim, "%") { theme.bgDim = it }
                activity.slider("Blur", 0, 25, theme.bgBlur, "") { theme.bgBlur = it }
                activity.choice("Animated background", ThemeSpec.bgAnimLabels, theme.bgAnim) {
                    theme.bgAnim = it
                }
                activity.slider(
                    "Animation speed", 25, 400, theme.bgAnimSpeed, "%"
                ) { theme.bgAnimSpeed = it }
            }

            // Suggestion-bar section. Each cRow gets a label, the stored colour, a default colour
            // and a setter.
            5 -> {
                activity.themeColor(theme, "strip")
                activity.themeColor(theme, "stripText")
                activity.cRow(
                    "Sentence suggestion background", theme.fixBg, theme.chip
                ) { theme.fixBg = it }
                activity.cRow(
                    "Sentence suggestion text", theme.fixText, theme.chipText
                ) { theme.fixText = it }
                activity.cRow(
                    "Original suggestion background (↶ undo chip)",
                    theme.origBg, 0xFF8A5A00.toInt()
                ) { theme.origBg = it }
                // The default for the original-suggestion text is fixText when that is non-zero,
                // or chipText otherwise. So with fixText 0 the default is chipText.
                activity.cRow(
                    "Original suggestion text",
                    theme.origText, theme.fixText.takeIf { it != 0 } ?: theme.chipText
                ) { theme.origText = it }
                activity.themeColor(theme, "chip")
                activity.themeColor(theme, "chipText")
                activity.note("A long sentence suggestion scrolls sideways: drag it to read it all, tap it to apply.")
                //Show / hide the two divider lines above and below the bar.
                activity.toggle("Line above the bar", theme.divTop) {
                    theme.divTop = it
                }
                // The thickness and colour rows for each line are added only while that line's
                // flag is on at build time. The default colour comes from KbSettings.blend with
                // 0.25, theme.bg and theme.keyText.
                if (theme.divTop) {
                    activity.slider("Thickness (above)", 1, 12, theme.divTopW, " × 0.5 dp") {
                        theme.divTopW = it
                    }
                    activity.cRow(
                        "Line color (above)", theme.divTopColor, KbSettings.blend(0.25, theme.bg, theme.keyText)
                    ) { theme.divTopColor = it }
                }
                activity.toggle("Line below the bar", theme.divBottom) {
                    theme.divBottom = it
                }
                if (theme.divBottom) {
                    activity.slider("Thickness (below)", 1, 12, theme.divBottomW, " × 0.5 dp") {
                        theme.divBottomW = it
                    }
                    activity.cRow(
                        "Line color (below)", theme.divBottomColor, KbSettings.blend(0.25, theme.bg, theme.keyText)
                    ) { theme.divBottomColor = it }
                }
            }

            // Effects section: particles, border lights, key style and a contrast report.
            6 -> {
                activity.choice(
                    "Falling particles", ThemeSpec.particleLabels, theme.particle
                ) { theme.particle = it }
                // Particle count, size, drift and speed are offered only when the particle choice
                // is non-zero.
                if (theme.particle != 0) {
                    activity.slider("Particle count", 5, 150, theme.pCount, "") { theme.pCount = it }
                    activity.slider("Particle size", 1, 10, theme.pSize, "") { theme.pSize = it }
                    activity.slider("Sideways drift", 0, 100, theme.pDrift, "%") { theme.pDrift = it }
                    activity.slider("Fall speed", 25, 300, theme.pSpeed, "%") { theme.pSpeed = it }
                }
                activity.toggle("Border lights frame", theme.lights) { theme.lights = it }
                if (theme.lights) {
                    val names = SettingsActivity.LIGHT_PALETTES.keys.toList()
                    // Finds the palette whose value equals theme.lightColors. If none matches, cur
                    // is -1 and index 0 is shown as selected. Picking an entry stores that
                    // palette; if the lookup gives null, the current colours are kept.
                    val cur = names.indexOfFirst { SettingsActivity.LIGHT_PALETTES[it] == theme.lightColors }
                    activity.choice(
                        "Bulb colors", names, if (cur < 0) 0 else cur
                    ) { theme.lightColors = SettingsActivity.LIGHT_PALETTES[names[it]] ?: theme.lightColors }
                    activity.slider("Bulb spacing", 14, 80, theme.lightSpacing, " dp") { theme.lightSpacing = it }
                    activity.slider("Glow", 0, 20, theme.lightGlow, " dp") { theme.lightGlow = it }
                    activity.slider("Twinkle speed (0 = steady)", 0, 400, theme.lightTwinkle, "%") { theme.lightTwinkle = it }
                    activity.slider("Frame padding", 4, 30, theme.lightPad, " dp") { theme.lightPad = it }
                }

                activity.choice("Key style", ThemeSpec.packageLabels, theme.keyStyle) { theme.keyStyle = it }
                // All wrapping options appear only for a non-zero keyStyle. The paper pattern is
                // offered only for style 1, and the ribbon row is labelled "Twine color" only for
                // style 2.
                if (theme.keyStyle != 0) {
                    val names = SettingsActivity.PAPER_PALETTES.keys.toList()
                    // Matches the paper palette the same way as the light palettes, with -1 shown
                    // as index 0.
                    val cur = names.indexOfFirst { SettingsActivity.PAPER_PALETTES[it] == theme.paperColors }
                    activity.choice(
                        "Wrapping colors (rotate across keys)", names, if (cur < 0) 0 else cur
                    ) { theme.paperColors = SettingsActivity.PAPER_PALETTES[names[it]] ?: theme.paperColors }
                    if (theme.keyStyle == 1) {
                        activity.choice(
                            "Paper pattern", ThemeSpec.paperPatternLabels, theme.paperPattern
                        ) { theme.paperPattern = it }
                    }
                    activity.cRow(
                        if (theme.keyStyle == 2) "Twine color" else "Ribbon color",
                        theme.ribbon, ColorMath.pickColor(0, 0, ThemeSpec.paletteColors(theme.paperColors))
                    ) { theme.ribbon = it }
                    activity.toggle("Bow above each key", theme.bow) { theme.bow = it }
                    activity.slider("Extra row room for the bow", 0, 24, theme.bowRoom, " dp") { theme.bowRoom = it }
                    activity.toggle("Label tag behind each letter", theme.tag) { theme.tag = it }
                    if (theme.tag) {
                        activity.cRow("Tag color", theme.tagColor) { theme.tagColor = it }
                        activity.cRow("Letter on tag", theme.tagText) { theme.tagText = it }
                        activity.slider("Tag size", 30, 90, theme.tagSize, "%") { theme.tagSize = it }
                        activity.slider("Tag corners", 0, 20, theme.tagRadius, " dp") { theme.tagRadius = it }
                    }
                }
                //Contrast check: each small text against the fill it is drawn on.
                val keyFills = mutableListOf<Triple<String, Int, Int>>()
                // With a tag in use on a styled key, the tag text and tag fill are checked instead
                // of the plain key and function pairs. So the list holds either three or four
                // entries.
                if (theme.tag && theme.keyStyle != 0) {
                    keyFills += Triple("Letter on tag", theme.tagText, theme.tagColor)
                } else {
                    keyFills += Triple("Letter on key", theme.keyText, theme.key)
                    keyFills += Triple("Function text", theme.funcText, theme.func)
                }
                keyFills += Triple("Suggestion text", theme.stripText, theme.strip)
                //Sentence-suggestion colors left on auto fall back to the chip colors.
                val fxBg = theme.fixBg.takeIf { it != 0 } ?: theme.chip
                val fxTx = theme.fixText.takeIf { it != 0 } ?: theme.chipText
                keyFills += Triple("Sentence fix", fxTx, fxBg)
                // Each entry is (name, text colour, fill). ORing with -0x1000000 sets the top
                // byte, so stored alpha is ignored. For example, 0x00FFFFFF is measured as
                // 0xFFFFFFFF. Ratios under 4.5 become text such as "Letter on key 3.1:1"; the rest
                // drop out.
                val bad = keyFills.mapNotNull { (name, fg, fill) ->
                    val r = ColorMath.contrastRatio(fg or -0x1000000, fill or -0x1000000)
                    if (r < 4.5) "%s %.1f:1".format(name, r) else null
                }
                // When nothing fails and a tag is in use on a styled key, the note adds the tag
                // ratio, for example "OK (letter on tag 5.2:1)". Otherwise it is plain "OK". When
                // an entry fails, the note lists every failing entry instead.
                activity.note(
                    "Contrast check: " + if (bad.isEmpty()) {
                        val style = if (!theme.tag || theme.keyStyle == 0) "" else
                            " (letter on tag %.1f:1)".format(
                                ColorMath.contrastRatio(theme.tagText, theme.tagColor)
                            )
                        "OK$style"
                    } else "hard to read - ${bad.joinToString(", ")}. Aim for 4.5:1 or more (7:1 is best)."
                )
            }

            7 -> {
                theme.shadowColor = 0; activity.themeChanged(); activity.rebuild()
            }

            // Key press, shadow and pop-up section. The press highlight default comes from
            // KbSettings.blend with 0.25, key and keyText. The glow colour default is chip.
            8 -> {
                activity.choice(
                    "Key press animation", ThemeSpec.keyAnimLabels, theme.pressAnim
                ) { theme.pressAnim = it }
                activity.slider("Animation speed", 25, 400, theme.animSpeed, "%") { theme.animSpeed = it }
                activity.cRow(
                    "Press highlight", theme.pressColor, KbSettings.blend(0.25, theme.key, theme.keyText)
                ) { theme.pressColor = it }
                activity.slider(
                    "Glow around a pressed key", 0, 20, theme.glow, " dp"
                ) { theme.glow = it }
                activity.cRow(
                    "Glow color", theme.glowColor, theme.chip
                ) { theme.glowColor = it }
                //Shadow color 0 means no shadow.
                activity.colorRow(
                    "Shadow color", theme.shadowColor, true
                ) { theme.shadowColor = it }
                activity.slider(
                    "Shadow softness (0 = sharp)", 0, 20, theme.shadowSize, " dp"
                ) { theme.shadowSize = it }
                activity.slider(
                    "Shadow offset across", -10, 10, theme.shadowDx, ""
                ) { theme.shadowDx = it }
                activity.slider(
                    "Shadow offset down", -10, 10, theme.shadowDy, ""
                ) { theme.shadowDy = it }
                if (theme.shadowColor != 0)
                    // Shown only while a shadow colour is set. It runs code 7, which sets
                    // shadowColor to 0 and rebuilds.
                    activity.button("No shadow") { ThemeAction(activity, theme, 7)() }
                activity.themeColor(theme, "popup")
                activity.themeColor(theme, "popupText")
                activity.themeColor(theme, "preview")
                activity.themeColor(theme, "previewText")
                activity.toggle("Letter pop-up above your finger", theme.previewOn) {
                    theme.previewOn = it
                }
                activity.slider("Pop-up size", 60, 200, theme.previewSize, "%") { theme.previewSize = it }
            }

            // App colour section. One row for each key and label pair in ThemeSpec.appColorLabels.
            // Unlike the other setters, each change here calls rebuild at once.
            9 -> {
                activity.note("Leave a color on auto to keep the Sentrite look (it follows light / dark mode).")
                for ((k, label) in ThemeSpec.appColorLabels) {
                    activity.cRow(label, theme.getColor(k), 0xFF8090B0.toInt()) {
                        theme.setColor(k, it); activity.rebuild()
                    }
                }
            }

            // Makes this theme active by name, then calls rebuildKeep rather than rebuild.
            10 -> {
                activity.s.activeTheme = theme.themeName
                activity.rebuildKeep()
                activity.changed()
            }

            // Edits a saved theme: a copy is edited, editOld holds the name it is saved under, and
            // it starts clean with only "Keys" open.
            11 -> {
                activity.editTheme = theme.copy()
                activity.editOld = theme.themeName
                activity.editThemeDirty = false
                activity.openGroups.clear(); activity.openGroups.add("Keys")
                activity.open("themeEdit")
            }

            // Copy looks the theme up again in the saved list by name. Only if it is found is a
            // copy named from "<name> copy" through uniqueName passed to addPhrase with null. The
            // screen is rebuilt either way.
            12 -> {
                val s = activity.s
                val src = ThemeSpec.parseList(s.customThemes).firstOrNull { it.themeName == theme.themeName }
                if (src != null)
                    addPhrase(s, src.copy(uniqueName(src.themeName + " copy", ThemeSpec.parseList(s.customThemes))), null)
                activity.rebuildKeep()
                if (src != null) activity.changed()
            }

            // Asks before deleting. The positive button hands this theme to DialogActionHandler
            // with code 4. Cancel has no listener.
            13 -> {
                val yes = DialogBuilder(activity)
                yes.title = "Delete \"" + theme.themeName + "\"?"
                yes.addPositiveButton("Delete", DialogActionHandler(activity, theme, 4))
                yes.addNeutralButton("Cancel", null)
                yes.show()
            }

            // New theme: this theme is copied under a unique name starting from "My theme".
            // editOld is null, so it counts as new, and it starts dirty so it can be saved as is.
            14 -> {
                val s = activity.s
                activity.editTheme =
                    theme.copy(uniqueName("My theme", ThemeSpec.parseList(s.customThemes)))
                activity.editOld = null
                activity.editThemeDirty = true
                activity.openGroups.clear(); activity.openGroups.add("Keys")
                activity.open("themeEdit")
            }

            else -> {
                // Custom theme list. One row per saved theme, showing five of its colours and
                // marked active when its name matches activeTheme. Tapping the row runs code 10;
                // its menu runs codes 11, 12 and 13 on that theme.
                val s = activity.s
                val all = ThemeSpec.parseList(s.customThemes)
                if (all.isEmpty())
                    activity.note("No custom themes yet. Tap New theme, or Customize on a preset.")
                for (t in all) {
                    activity.themeRow(t.themeName,
                        listOf(t.bg, t.key, t.func, t.enter, t.keyText),
                        activity.s.activeTheme == t.themeName,
                        ThemeAction(activity, t, 10),
                        listOf(
                            "Edit" to ThemeAction(activity, t, 11),
                            "Copy" to ThemeAction(activity, t, 12),
                            "Delete" to ThemeAction(activity, t, 13)
                        )
                    )
                }
                // The new-theme button runs code 14 on the theme this object was built with, so
                // that theme is the starting look.
                activity.button(
                    "+ New theme (starts from the current look)"
                ) { ThemeAction(activity, theme, 14)() }
            }
        }
    }
}
