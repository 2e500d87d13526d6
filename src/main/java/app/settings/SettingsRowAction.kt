/*
 * Builds and runs the settings screen's rows and actions, with one case per index. Each
 * SettingsRowAction is a no-argument function bound to a SettingsActivity and an index, and
 * invoke() dispatches on that index. Section-building cases add notes, toggles, sliders, choices
 * and buttons to the activity's root layout. Their buttons often carry another SettingsRowAction,
 * which then opens a dialog, launches an intent or rebuilds the screen. Settings changes go
 * through SettingChangeHandler, and dialog buttons go through SettingsDialogHandler or
 * DialogActionHandler, each with its own index. Shared state lives on the activity: openGroups,
 * stats, setupStatus and the root view.
 */
package app.settings

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.zendevik.keyboard.CalibrateActivity
import com.zendevik.keyboard.SettingsActivity
import com.zendevik.keyboard.core.KbSettings
import com.zendevik.keyboard.core.ProFeature
import com.zendevik.keyboard.core.SampleSummary
import com.zendevik.keyboard.core.TimedEvent
import com.zendevik.keyboard.core.keyValid
import com.zendevik.keyboard.core.parseRecords
import com.zendevik.keyboard.core.percentileValue
import kotlin.jvm.internal.Lambda

/** One settings row or action, picked by [index]. */
class SettingsRowAction(
    private val activity: SettingsActivity,
    private val index: Int,
) : Lambda<Unit>(0), Function0<Unit> {

    /**
     * Every case runs on each call, and nothing is cached between calls. Row-building cases append
     * views, so calling one twice adds a second copy unless the activity's root is cleared first.
     */
    public override fun invoke() {
        when (index) {
            0 -> {
        val view = TextView(activity)
        view.textSize = 14f
        view.setTextColor(activity.SUB)
        activity.root.addView(view, activity.lp())
        // The empty TextView is stored on the activity so the learned-data stats text can be set
        // after the section is built.
        activity.stats = view
        activity.button("Learned data viewer", false, SettingsPage(activity, 26))
        activity.button("Export learned data", false, SettingsPage(activity, 27))
        activity.button("Import learned data", false, SettingsPage(activity, 28))
        activity.button("Clear learned data", true, SettingsPage(activity, 29))
            }
            1 -> activity.open("audit", false)
            2 -> {
        // Case 2 fills the section, and its button reuses case 1, so both paths open the same
        // "audit" page.
        activity.note("Every automatic fix is logged here: what you typed, what it changed it to, and whether you kept it, undid it or edited it afterwards. Undone or edited fixes are made less often, kept ones more. You can rate each one.")
        activity.button("Correction log & accuracy", false, SettingsRowAction(activity, 1))
            }
            3 -> {
        val input = EditText(activity).apply {
            hint = "Password"
            // The password variation masks the typed characters in the field.
            inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
        }

        DialogBuilder(activity).apply {
            title = "Unlock learned data"
            customView = input
            // The handler is given the EditText itself, so it can read the typed text when Unlock
            // is pressed.
            addPositiveButton("Unlock", DialogActionHandler(activity, input,2))
            addNeutralButton("Cancel", null)
        }.show()
            }
            4 -> {
                activity.note("Learned words and your personal model are encrypted on this phone (device-bound key). Optional password so a pulled file still cannot be read. Clear app data wipes the key. About shows version only.")
                // Preferences file "kb" is opened in mode 0. If the key was never written,
                // encryption shows as on and the password requirement as off.
                val enabled = activity.getSharedPreferences("kb", 0).getBoolean("personalEnc", true)
                activity.toggle(
                    "Encrypt learned words at rest", enabled,
                    SettingChangeHandler(activity, 3)
                )
                val pwEnabled = activity.getSharedPreferences("kb", 0).getBoolean("personalPw", false)
                activity.toggle(
                    "Require password to unlock learned data", pwEnabled,
                    SettingChangeHandler(activity, 4)
                )
                // The unlock row appears only when a password is required and keyValid is false.
                // Once the key is valid, the row disappears on the next build.
                if (pwEnabled && !keyValid) {
                    activity.note("Learned data is locked.")
                    activity.button(
                        "Unlock with password", false,
                        SettingsRowAction(activity, 3)
                    )
                }
            }

            // Cases 5 and 6 open the same activity and differ only in the "mode" extra, "hub" or
            // "free".
            5 -> activity.startActivity(
                Intent(
                    activity,
                    CalibrateActivity::class.java
                ).putExtra("mode", "hub")
            )

            6 -> activity.startActivity(
                Intent(
                    activity,
                    CalibrateActivity::class.java
                ).putExtra("mode", "free")
            )

            7 -> {
        DialogBuilder(activity).apply {
            title = "Reset calibration?"
            message = "Clears the Free typing aim offset only. Words and settings stay."
            // Case 7 only asks for confirmation. The reset itself happens in SettingsDialogHandler
            // index 6.
            addPositiveButton("Reset", SettingsDialogHandler(activity, 6))
            addNeutralButton("Cancel", null)
        }.show()
            }
            8 -> {
        // The touch model is fetched from UserDataStore on each build, so the summary reflects its
        // state at that moment.
        val touchModel = UserDataStore.INSTANCE.getTouchModel(activity)
        activity.note(touchModel.calibrationSummary())
        activity.note("Calibrate aim with Free typing: type a short paragraph the way you usually do. The offset stays fixed while you type.")
        activity.button("Calibrate aim…", false, SettingsRowAction(activity, 5))
        activity.button("★ Free typing", false, SettingsRowAction(activity, 6))
        activity.toggle("Use calibration (off = plain key shapes)", activity.s.useCalibration, SettingChangeHandler(activity, 5))
        activity.button("Reset calibration", true, SettingsRowAction(activity, 7))
            }
            9 -> {
        DialogBuilder(activity).apply {
            title = "Clear clipboard history?"
            addPositiveButton("Clear", SettingsDialogHandler(activity, 7))
            addNeutralButton("Cancel", null)
        }.show()
            }
            10 -> {
        activity.toggle("Keep a history of copied text (📋 in the ‹ toolbar)", activity.s.clipHistory, SettingChangeHandler(activity, 6))
        if (activity.isPro(ProFeature.LONG_CLIPBOARD)) {
            val opts = listOf("1 hour", "3 days", "30 days", "Forever")
            val vals = KbSettings.CLIP_KEEP_HOURS_OPTIONS
            // The labels match KEEP_OPTIONS by position. If the stored hours are not in the list,
            // indexOf returns -1 and coerceAtLeast(0) selects the first label.
            val i = vals.indexOf(activity.s.clipKeepHours).coerceAtLeast(0)
            activity.choice("Keep unpinned items for", opts, i, SettingChangeHandler(activity, 7))
        } else {
            activity.note("Free: unpinned items are kept for 1 hour.")
            activity.proRow(ProFeature.LONG_CLIPBOARD)
        }
        // The slider runs from 200 to 20000, shown in characters.
        activity.slider("Longest item kept", 200, 20000, activity.s.clipMaxChars, " characters", SettingChangeHandler(activity, 8))
        // The count is taken from the stored clips when the section is built. It does not update
        // live.
        activity.note("${UserDataStore.INSTANCE.getClips(activity).clips.size} item(s) saved, only on this phone. Copies longer than the limit are not kept; long items show as a short preview with their length. Text an app marks as sensitive (passwords, codes) is never kept.")
        activity.button("Clear clipboard history (incl. pinned)", true, SettingsRowAction(activity, 9))
            }
            11 -> {
        // The group is marked open before rebuilding, so case 12 takes its else branch and shows
        // the five toggles.
        activity.openGroups.add("Punctuation details")
        activity.rebuildKeep()
            }
            12 -> {
        activity.note("Small, safe fixes at the end of what you just typed. ⌫ right after undoes it. English only; off in password, URL and email fields.")
        // Preset: 0 = all marks on, 1 = some on (Custom), 2 = all off. Custom, or details already
        // opened, shows the five toggles; otherwise one button opens them.
        val allOn = activity.s.punctPeriod && activity.s.punctQuestion &&
            activity.s.punctComma && activity.s.punctApostrophe &&
            activity.s.punctCapital
        val anyOn = activity.s.punctPeriod || activity.s.punctQuestion ||
            activity.s.punctComma || activity.s.punctApostrophe ||
            activity.s.punctCapital
        // For example, with period and comma on and the other three off, allOn is false and anyOn
        // is true, so current is 1 (Custom).
        val current = when { allOn -> 0; anyOn -> 1; else -> 2 }
        activity.choice("Preset", listOf("All on", "Custom", "All off"), current, SettingChangeHandler(activity, 9))
        // The single button appears only under "All on" or "All off" while the details group is
        // closed.
        if (current != 1 && "Punctuation details" !in activity.openGroups) {
            activity.button("Customize each mark…", false, SettingsRowAction(activity, 11))
        } else {
            // Adding the group here keeps the toggles visible if a later rebuild leaves all marks
            // on or all off.
            activity.openGroups.add("Punctuation details")
            activity.toggle("Period at the end of a sentence (Enter or double-space)", activity.s.punctPeriod, SettingChangeHandler(activity, 10))
            activity.toggle("Question mark on questions", activity.s.punctQuestion, SettingChangeHandler(activity, 11))
            activity.toggle("Commas after intros / before but · so · yet", activity.s.punctComma, SettingChangeHandler(activity, 12))
            activity.toggle("Apostrophes in contractions", activity.s.punctApostrophe, SettingChangeHandler(activity, 13))
            activity.toggle("Capital letter after a period", activity.s.punctCapital, SettingChangeHandler(activity, 14))
        }
            }
            13 -> {
        val view = TextView(activity)
        view.textSize = 16f
        activity.root.addView(view, activity.lp())
        // The TextView is kept on the activity as setupStatus so the setup state can be written
        // into it later.
        activity.setupStatus = view
            }
            14 -> {
        // This opens the system screen where input methods are enabled.
        val openKeyboardSettings = Intent(Settings.ACTION_INPUT_METHOD_SETTINGS)
        activity.startActivity(openKeyboardSettings)
            }
            15 -> {
        activity.note("Settings → Sentrite Keyboard → On.")
        activity.button("Open keyboard settings", false, SettingsRowAction(activity, 14))
            }
            16 -> {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // This shows the system dialog for switching the current input method.
        imm.showInputMethodPicker()
            }
            17 -> {
        activity.note("Pick Sentrite Keyboard. Later: ‹ → ⌨ in the top strip, or hold the space bar for the toolbar.")
        activity.button("Choose keyboard", false, SettingsRowAction(activity, 16))
            }
            18 -> {
        activity.note("Tap the ⌨ button at the bottom-right.")
            }
            19 -> activity.open("howto", false)
            20 -> {
        activity.note("Sentrite fixes typos as you type, checks whole sentences, and learns your words — all on this phone.")
        activity.button("How it works", false, SettingsRowAction(activity, 19))
            }
            21 -> {
        activity.toggle("Vibrate", activity.s.vibrate, SettingChangeHandler(activity, 15))
        activity.slider("Vibration strength", 1, 100, activity.s.vibStrength, "%", SettingChangeHandler(activity, 16))
        activity.toggle("Key sound", activity.s.sound, SettingChangeHandler(activity, 17))
        activity.slider("Sound volume", 0, 100, activity.s.soundVol, "%", SettingChangeHandler(activity, 18))
            }
            22 -> {
        // Hint when the space bar is not set to show the logo.
        if (activity.s.spaceLabel != 1) {
            activity.note("The space bar is set to show the language or nothing; choose \"Sentrite logo\" under Layout → Space bar to see this.")
        }
        // A spaceLogoColor of 0 means the logo follows the theme, so the toggle is on exactly when
        // the stored color is 0.
        activity.toggle("Follow theme color", activity.s.spaceLogoColor == 0, SettingChangeHandler(activity, 19))
        // Color swatches only when the logo does not follow the theme color.
        if (activity.s.spaceLogoColor != 0) {
            val grid = GridLayout(activity).apply {
                columnCount = 8
                activity.palette.forEach { c ->
                    addView(View(activity).apply {
                        background = GradientDrawable().apply {
                            setColor(c); setCornerRadius(activity.dp * 6)
                            // The swatch equal to the stored color gets a 3-unit stroke in the
                            // accent color. Every other swatch gets a 1-unit semi-transparent
                            // black stroke.
                            setStroke(activity.px(if (c == activity.s.spaceLogoColor) 3 else 1),
                                if (c == activity.s.spaceLogoColor) activity.acc else 0x55000000)
                        }
                        contentDescription = "Space bar logo color"
                        // Each swatch passes its own color c to ChoiceClickListener with index 0 (spaceLogoColor).
                        setOnClickListener(ChoiceClickListener(activity, c, 0))
                    }, GridLayout.LayoutParams().apply {
                        width = activity.px(34); height = activity.px(34)
                        setMargins(activity.px(3), activity.px(3), activity.px(3), activity.px(3))
                    })
                }
            }
            activity.root.addView(grid, activity.lp())
            activity.colorRow("Custom logo color", activity.s.spaceLogoColor,false, SettingChangeHandler(activity, 20))
        }
            }
            23 -> {
        val touchModel = UserDataStore.INSTANCE.getTouchModel(activity)
        val hist = touchModel.histogram
        // n is the total tap count across all histogram buckets. When n is 0, a hint is shown and
        // no heatmap is added.
        val n = hist.sum()
        activity.toggle("Learn where I tap each key", activity.s.touchLearning) { activity.s.touchLearning = it }
        activity.note(if (n == 0) "Where you tap the letter keys shows up here once “Learn where I tap each key” is on and you have typed a little."
            else "$n letter taps. Brighter = more taps. " + touchModel.calibrationSummary())
        if (n > 0) {
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, activity.px(150))
            params.topMargin = activity.px(8)
            // The histogram is copied, so the view draws a snapshot that later taps do not change.
            activity.root.addView(HeatmapView(activity, hist.copyOf(), activity.pal.dark), params)
        }
            }
            24 -> {
        // The lock is the same one used when reading in case 25. The file is deleted too, and
        // rebuildKeep redraws the section with the emptied log.
        synchronized(LatencyLog.entries) { LatencyLog.entries.clear() }
        LatencyLog.logFile(activity).delete()
        activity.rebuildKeep()
            }
            25 -> {
        activity.note("Measures, on this phone only, the time from your last keystroke to each suggestion (word suggestions, sentence fix, AI). Off by default; nothing is ever sent anywhere.")
        activity.toggle("Record latency", activity.s.latencyLog, SettingChangeHandler(activity, 21))
        // A missing file gives an empty list. Any read or parse exception also counts as no disk
        // entries.
        val disk: List<TimedEvent> = try {
            LatencyLog.logFile(activity).let {
                if (it.exists()) it.readLines().parseRecords() else emptyList()
            }
        } catch (e: Exception) {
            emptyList()
        }
        // In-memory entries are copied under the lock, so grouping works on a fixed list while new
        // entries may still be added.
        val memory = synchronized(LatencyLog.entries) { ArrayList(LatencyLog.entries) }
        val all = memory + disk
        // Entries are grouped by kind and each group's durations are sorted. The summary takes the
        // 0.5 and 0.9 percentiles, the maximum (the last sorted value) and the count. For example,
        // durations 30, 10 and 20 sort to 10, 20, 30, giving a maximum of 30 and a count of 3.
        // s.last() cannot fail, because groupBy never makes an empty group.
        val text = if (all.isEmpty()) "No entries yet." else
            all.groupBy { it.kind }.map { (kind, ms) ->
                val s = ms.map { it.durationMs }.sorted()
                SampleSummary(percentileValue(0.5, s), percentileValue(0.9, s), s.last(), kind, s.size)
            }.sortedBy { it.kind }.joinToString("\n") { it.statsSummary() }
        activity.note(text)
        // The clear button appears only when there is something to clear, counting both memory and
        // disk entries.
        if (all.isNotEmpty()) activity.button("Clear latency log", false, SettingsRowAction(activity, 24))
            }
            26 -> activity.open("audit", false)
            27 -> {
        // A false return from openUnlockApp leads to the toast. No other outcome is reported here.
        if (!UnlockManager.openUnlockApp(activity, "pro")) {
            Toast.makeText(activity, "Sentrite Unlock and the Play Store aren't available on this phone.", Toast.LENGTH_LONG).show()
        }
            }
            28 -> {
        // The work is handed to UserDataStore.executor, so invoke() returns without waiting for
        // it.
        UserDataStore.executor.execute(SettingsRunnable2(activity, 25))
            }
            else -> {
        // Index 29 and any index not listed above land here. The picker accepts zip or
        // octet-stream files, and its result comes back to the activity under request code 41.
        try {
            activity.startActivityForResult(
                Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("application/zip")
                .putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("application/zip", "application/octet-stream")), 41)
        } catch (e: Exception) { Toast.makeText(activity, "No file picker found.", Toast.LENGTH_LONG).show() }
            }
        }
    }
}
