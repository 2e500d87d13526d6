/*
 * Builds the rows of one settings section, or runs one settings action, on the given
 * SettingsActivity, picked by a fixed integer index. Section indices add notes, buttons, toggles,
 * sliders and choices through the activity's row helpers, and their buttons create further
 * SettingsPageAction instances whose indices open dialogs, start system pickers or launch other
 * activities. Every setting change swaps act.s for an immutable copy with one field changed.
 * Picker results come back to the activity under request codes 3, 31 and 32, so those numbers must
 * match its result handling.
 */
package app.settings

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.zendevik.keyboard.CalibrateActivity
import com.zendevik.keyboard.LearnedDataActivity
import com.zendevik.keyboard.SettingsActivity
import com.zendevik.keyboard.core.ContextScopeOptions
import com.zendevik.keyboard.core.KbSettings
import com.zendevik.keyboard.core.ProFeature
import com.zendevik.keyboard.core.ThemeColors
import java.io.File

// Builds one settings section or runs one settings action, picked by index.
class SettingsPageAction(val activity: SettingsActivity, val index: Int) : () -> Unit {

    /**
     * Forwarding invoke to build lets an instance be passed wherever a () -> Unit callback is
     * expected, so buttons can run another index lazily on tap.
     */
    override fun invoke() = build()

    /**
     * The index alone decides the branch, and each branch reads the activity's current state when
     * it runs, not when the instance was created.
     */
    fun build() {
        val act = activity
        when (index) {

            0 -> {
                // The crash log is read from the app's private files directory, so the dialog only
                // shows what was written on this device.
                val file = File(act.applicationContext.filesDir, "crash.txt")
                // A missing file and a zero-length file both show the placeholder; otherwise the
                // whole file is read into memory at once.
                val body = if (file.exists() && file.length() > 0L) file.readText() else "No crashes logged."
                val tv = TextView(act).apply {
                    text = body
                    textSize = 11f
                    // The text is made selectable so part of the log can be copied by hand,
                    // besides the Copy button.
                    setTextIsSelectable(true)
                    setPadding(act.px(16), act.px(8), act.px(16), act.px(8))
                }
                DialogBuilder(act).apply {
                    title = "Crash log"
                    customView = tv
                    addPositiveButton("Copy") { _, _ ->
                        val cm = act.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                        // The copied text is the body read when the dialog opened, so anything
                        // logged after that is not included.
                        cm.setPrimaryClip(android.content.ClipData.newPlainText("Sentrite crash log", body))
                        Toast.makeText(act, "Copied", Toast.LENGTH_SHORT).show()
                    }
                    // Clear deletes the file but leaves the open dialog's text unchanged; the next
                    // open shows the placeholder.
                    addDestructiveButton("Clear") { _, _ -> file.delete() }
                    addNeutralButton("Close", null)
                    show()
                }
            }

            1 -> {
                // getHistoricalProcessExitReasons exists only from API 30, so older devices get a
                // fixed message and the call is never reached.
                val body = if (Build.VERSION.SDK_INT < 30) "Exit reasons need Android 11 or newer."
                else try {
                    val am = act.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    // A pid of 0 and a max count of 0 ask the platform for every recorded exit of
                    // this package, not just the latest one.
                    val info = am.getHistoricalProcessExitReasons(act.packageName, 0, 0)
                    // An empty history gets its own message instead of an empty string.
                    if (info.isEmpty()) "No exit history recorded yet."
                    else info.joinToString("\n\n") { ex ->
                        val t = android.text.format.DateFormat.format("MM-dd HH:mm", ex.timestamp)
                        // Reason codes not listed here fall through to a label that carries the
                        // raw code number.
                        val reason = when (ex.reason) {
                            ApplicationExitInfo.REASON_EXIT_SELF -> "App exit"
                            ApplicationExitInfo.REASON_USER_STOPPED -> "User/app stop"
                            ApplicationExitInfo.REASON_CRASH -> "App crash"
                            ApplicationExitInfo.REASON_CRASH_NATIVE -> "Native crash"
                            ApplicationExitInfo.REASON_PERMISSION_CHANGE -> "PERMISSION CHANGE"
                            ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE -> "EXCESSIVE RESOURCE USAGE"
                            ApplicationExitInfo.REASON_LOW_MEMORY -> "LOW MEMORY"
                            ApplicationExitInfo.REASON_DEPENDENCY_DIED -> "Dependency crash"
                            else -> "Reason ${ex.reason}"
                        }
                        "$t — $reason\n${ex.description ?: ""}"
                    }
                } catch (e: Throwable) { "Could not read exit reasons: ${e.message}" }
                act.showText("Exit reasons", body)
            }

            2 -> {
                val body = File(act.applicationContext.filesDir, "diag.txt")
                act.showText("Recent keyboard events",
                    if (body.exists()) body.readLines().takeLast(250).joinToString("\n") else "Nothing logged yet.")
            }

            3 -> {
                act.note("If the keyboard closes or something fails, details are saved here (on this phone only).")
                // Each button builds a new action on tap, so the crash log and exit reasons are
                // read fresh every time they are opened.
                act.button("View crash log") { SettingsPageAction(activity, 0).invoke() }
                act.note("If the keyboard closes without a crash, Android usually stopped it (often for memory). These show what happened.")
                act.button("Exit reasons (Android 11+)") { SettingsPageAction(activity, 1).invoke() }
                act.button("Recent keyboard events") { SettingsPageAction(activity, 2).invoke() }
            }

            4 -> {
                act.note("Phrase data includes sentences from Tatoeba (tatoeba.org, CC-BY 2.0 FR). " +
                        "Word lists (English, Español, Français, Deutsch, Português, Italiano) from hermitdave/FrequencyWords (OpenSubtitles 2018, CC-BY-SA 4.0). " +
                        "ONNX Runtime (MIT). Title font: Chakra Petch (OFL 1.1). Full license texts are in the app assets.")
                // This section only adds static text rows and changes no settings.
                act.note("All processing stays on this phone. No internet permission.")
            }

            5 -> {
                // note returns its view, which is how the click listener gets attached to the
                // version row.
                act.note("Sentrite Keyboard 1.7.164").setOnClickListener(SettingsClickListener5(activity, 9))
            }

            6 -> {
                // Only the passed fields (their mask bits cleared) are kept from the current
                // settings; every other field takes the KbSettings constructor default. That is what resets look and typing,
                // while learning, layout, languages, themes, models and the lock PIN survive.
                val keep = KbSettings(act.s.learning, act.s.correctionMode, act.s.layout, act.s.longPress, act.s.passwordApp, act.s.activeModel, act.s.customThemes, act.s.languages, act.s.activeLang, act.s.locked, act.s.lockPin, 0x1800000.inv(), 0xF000000.inv(), 0x30000007.inv())
                act.s = keep
                // The settings object is replaced before rebuildKeep runs, so the rebuilt rows
                // read the reset values.
                act.rebuildKeep()
                act.changed()
            }

            // The reset runs from a button instead of during section building, so it only happens
            // when the user taps it.
            7 -> {
                act.button("Reset look & typing settings to default", danger = true) { SettingsPageAction(activity, 6).invoke() }
            }

            8 -> {
                // choice hands back the picked position, stored as the index into the four option
                // labels.
                act.choice("AI prediction", listOf("Off", "Battery saver", "Balanced", "Max"), act.s.aiMode) { v -> act.s.aiMode = v }
                act.note("Runs a small AI model on this phone only at spaces and sentence ends, after a short pause, and never per key. " +
                    "It turns itself off in battery saver or under 20% battery and unloads a few seconds after the keyboard hides " +
                    "(unless “Keep AI loaded” is on). Battery saver = sentence end only, 1 CPU thread. Max = 4 threads, longer context. English only.")
                // Keeping the AI loaded is a Pro feature.
                if (!act.isPro(ProFeature.KEEP_AI_LOADED)) act.proRow(ProFeature.KEEP_AI_LOADED)
                else act.toggle("Keep AI loaded (stays in memory when the keyboard is hidden: faster first fix, uses more memory while other apps run)", act.s.keepAiLoaded) { v -> act.s.keepAiLoaded = v }
                act.toggle("Phrase prediction (tap to insert a few words)", act.s.phrasePrediction) { v -> act.s.phrasePrediction = v }
                // The slider limits phrase length to 1 to 8 words.
                act.slider("Phrase length", 1, 8, act.s.phraseLength, " words") { v -> act.s.phraseLength = v }
                act.choice("How much the AI reads for context", ContextScopeOptions.SCOPE_LABELS, act.s.aiContextScope) { v -> act.s.aiContextScope = v }
                act.note("The AI corrects the sentence you are typing; this is how much of the text before it the AI reads to understand what you mean. More text can pick better words but makes each check a little slower.")
            }

            9 -> {
                // Correction status bar: how it looks while corrections run, and the green check when they are done.
                act.choice("While corrections are working", ThemeColors.colorNames, act.s.busyStyle, SettingsFieldSetter2(activity, 5))
                // The color row is added only when the stored busy style index is 6; picking a
                // style rebuilds the page (SettingsFieldSetter2 kind 5), so the row follows it.
                if (act.s.busyStyle == 6) act.cRow("Working color", act.s.busyColor) { v -> act.s.busyColor = v }
                act.toggle("Green ✓ in the top bar when every correction is done (safe to send)", act.s.doneCheck) { v -> act.s.doneCheck = v }
                act.note("The bar scrolls while the keyboard is still checking. When everything is finished a bright green check mark shows on the right of the top bar and stays until you type again.")
            }

            10 -> {
                // Pick model files to import.
                act.startActivityForResult(Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("*/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), 3)
            }

            11 -> {
                act.note("The built-in on-device model is the default. You can add other models from Downloads or OneDrive: pick the model's .onnx file (plus its .onnx_data file if it has one) AND its tokenizer.json in one go. Model packs (.kbpack.json + .kbpack.001, .002 …) are supported: select the .kbpack.json and all its parts together. A plain model must be a decoder-only ONNX export with input_ids/attention_mask/past_key_values inputs, logits/present outputs and a byte-level BPE tokenizer. Each model is checked before it is added. Nothing is downloaded by the app.")
                val box = LinearLayout(act).apply { orientation = LinearLayout.VERTICAL }
                // The container is attached and stored on the activity before the import button is
                // added and before refreshModels is called.
                act.root.addView(box, act.lp()); act.modelsBox = box
                act.button("Import model…") { SettingsPageAction(activity, 10).invoke() }
                act.refreshModels()
            }

            12 -> {
                DialogBuilder(act).apply {
                    title = "Which page?"
                    // Item order follows act.pages, and SettingsDialogHandler with index 0 receives
                    // the tapped position.
                    items = act.pages.map { it.title }.toTypedArray()
                    fallbackAction = SettingsDialogHandler(act, 0)
                    addNeutralButton("Close", null)
                    show()
                }
            }

            13 -> {
                // A theme change goes through setThemeModeAndRebuild instead of a settings field,
                // so the screen redraws in the new mode.
                act.choice("Appearance", ThemeUtils.themeNames, ThemeUtils.getThemeMode(act)) { themeMode -> act.setThemeModeAndRebuild(themeMode) }
                act.note("System follows your phone's dark mode. Dark uses the navy logo, Light the white one. Match keyboard theme colors these screens like the keyboard theme you pick (Halloween turns them orange, purple and black).")
                // The resolved theme supplies the name used both in the note and in the test for
                // an existing custom theme.
                val resolved = act.s.resolveTheme()
                act.note("The header, page banners, icons and the app background can use your own colors. They are saved in the theme, so each theme can bring its own settings look. Current theme: ${resolved.themeName}.")
                // The label changes to edit when a parsed custom theme shares the resolved theme's
                // name; both labels open the same ThemeAction with index 0.
                act.button(if (AiModelLoader.parseCustomThemes(act.s.customThemes).any { it.themeName == resolved.themeName }) "Edit app colors of “${resolved.themeName}”" else "Create a theme with my own app colors") { ThemeAction(activity, resolved, 0).invoke() }
                act.button("Choose page icons") { SettingsPageAction(activity, 12).invoke() }
                act.note("Tip: long-press a tile on the home screen to change its icon.")
            }

            14 -> {
                // The suggested file name uses a US-locale date pattern, so its digits and
                // separators stay fixed whatever the phone's locale. Request code 31 marks the
                // backup result.
                act.startActivityForResult(Intent(Intent.ACTION_CREATE_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("text/plain").putExtra(Intent.EXTRA_TITLE, "sentrite-backup-" +
                        java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(java.util.Date()) + ".txt"), 31)
            }

            15 -> {
                // Any file type can be picked for restore; request code 32 keeps this result apart
                // from the backup and model-import results.
                act.startActivityForResult(Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("*/*"), 32)
            }

            16 -> {
                // Without the BACKUP feature, only the Pro row is shown and the backup and restore
                // buttons are never added.
                if (act.isPro(ProFeature.BACKUP)) {
                    act.note("Saves your dictionary, blocked words, learned data, themes, layout and every setting to one file, in a place you pick. Restore it on this or another phone. Not included: the settings PIN, clipboard history, and theme background images.")
                    act.note("Updating the app always keeps everything; a backup is for a new phone or a reset.")
                    act.button("Back up to a file…") { SettingsPageAction(activity, 14).invoke() }
                    act.button("Restore from a file…") { SettingsPageAction(activity, 15).invoke() }
                } else act.proRow(ProFeature.BACKUP)
            }

            17 -> {
                // A package: URI opens the system details screen for this app, where the
                // platform's own battery figures live.
                act.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.parse("package:" + act.packageName)))
                Toast.makeText(act, "Open Battery there for Android's own measurement", Toast.LENGTH_LONG).show()
            }

            18 -> {
                DialogBuilder(act).apply {
                    title = "Reset battery statistics?"
                    // Nothing is reset until Reset is tapped; the work belongs to
                    // SettingsDialogHandler with index 1, and Cancel only closes the dialog.
                    addPositiveButton("Reset", SettingsDialogHandler(act, 1))
                    addNeutralButton("Cancel", null)
                }.show()
            }

            19 -> {
                // The mode extra tells CalibrateActivity which screen to start on; the hub and
                // free typing buttons differ only in this value.
                act.startActivity(Intent(act, CalibrateActivity::class.java).putExtra("mode", "hub"))
            }

            20 -> {
                act.startActivity(Intent(act, CalibrateActivity::class.java).putExtra("mode", "free"))
            }

            21 -> {
                // The first note shows the current touch model's summary at the time the section
                // is built.
                act.note(UserDataStore.INSTANCE.getTouchModel(act).calibrationSummary())
                act.note("Free typing: type a short paragraph the way you usually do, then confirm what you meant. Apply stores one left/right + high/low offset. It does not change while you type.")
                act.button("Open Calibrate hub…") { SettingsPageAction(activity, 19).invoke() }
                act.button("★ Free typing") { SettingsPageAction(activity, 20).invoke() }
            }

            22 -> {
                DialogBuilder(act).apply {
                    title = "Reset calibration?"
                    message = "Clears the Free typing aim offset only. Words and settings stay."
                    // As with the battery reset, the calibration reset runs only from the dialog's
                    // Reset button, through SettingsDialogHandler with index 2.
                    addPositiveButton("Reset", SettingsDialogHandler(act, 2))
                    addNeutralButton("Cancel", null)
                }.show()
            }

            23 -> {
                // Turning calibration off only flips the flag; the stored offset stays until it is
                // reset.
                act.toggle("Use calibration (off = plain key shapes)", act.s.useCalibration) { v -> act.s.useCalibration = v }
                act.button("Reset calibration", danger = true) { SettingsPageAction(activity, 22).invoke() }
            }

            24 -> {
                act.open("typing")
                // The runnable is posted to the scroll view's queue, so it runs after open has
                // returned and after the work already queued ahead of it.
                act.scroll.post(SettingsRunnable2(act, 14))
            }

            25 -> {
                act.open("privacy")
                // The same open-then-post order is used for the privacy page, with runnable index
                // 15.
                act.scroll.post(SettingsRunnable2(act, 15))
            }

            26 -> {
                act.note("Finger size presets live under Typing. Encrypt learned words is under Privacy.")
                act.button("Finger size & aim…") { SettingsPageAction(activity, 24).invoke() }
                act.button("Privacy → Touch aim…") { SettingsPageAction(activity, 25).invoke() }
            }

            27 -> {
                // The stored correction mode is the option index, from 0 for Off to 3 for Live.
                act.choice("When to correct", listOf("Off", "Suggest", "Sentence end", "Live"), act.s.correctionMode) { v -> act.s.correctionMode = v }
                act.note("Live = fixes the sentence as you go, at every space. ⌫ right after a fix, or tapping the ↶ chip, puts back what you typed.")
                // Strength is limited to 1 to 5, and the slider shows no unit suffix.
                act.slider("Correction strength", 1, 5, act.s.aggressiveness, "") { v -> act.s.aggressiveness = v }
                act.toggle("Cautious mode (recommended): change a correctly spelled word only when it's almost certain, and never silently rewrite more than 1–2 words back (those are offered in the bar instead)", act.s.cautious) { v -> act.s.cautious = v }
                act.toggle("Protect my sentence (recommended): on its own the keyboard only fixes misspelled words. Swapping one real word for another, or adding / dropping words, is offered in the bar instead (one tap applies it)", act.s.protectSentence) { v -> act.s.protectSentence = v }
                act.toggle("Fix real words from context: when the words on both sides make it clear, swap a correctly spelled slip (“hit why” → “but why”). ⌫ puts it back", act.s.contextRealWord) { v -> act.s.contextRealWord = v }
                act.toggle("Swap in the “did you mean” word for a highlighted misspelling automatically", act.s.autoFixHighlighted) { v -> act.s.autoFixHighlighted = v }
                act.toggle("Show ✎ in the bar: type the word you meant when the suggestion is wrong (it's learned for next time)", act.s.manualFix) { v -> act.s.manualFix = v }
                act.toggle("Rewrite earlier words when later words make it clear", act.s.rewriteEarlier) { v -> act.s.rewriteEarlier = v }
                // Typo size is limited to 1 to 3 edits per word.
                act.slider("Max typo size per word", 1, 3, act.s.maxEdits, "") { v -> act.s.maxEdits = v }
                // The minimum word length runs from 1 to 6 letters.
                act.slider("Don't correct words shorter than", 1, 6, act.s.minWordLen, " letters") { v -> act.s.minWordLen = v }
                act.toggle("Fix contractions (dont → don't)", act.s.contractionFix) { v -> act.s.contractionFix = v }
                act.toggle("Join split words (so t → don't)", act.s.splitMerged) { v -> act.s.splitMerged = v }
                act.toggle("Remove stray letters (wrong g letter)", act.s.removeStray) { v -> act.s.removeStray = v }
                act.toggle("Fix number-for-letter typos (sent3nces)", act.s.fixDigits) { v -> act.s.fixDigits = v }
                act.toggle("Undo teaches it (an undone fix isn't made again)", act.s.learnFromUndo) { v -> act.s.learnFromUndo = v }
                act.toggle("Backspace right after a fix undoes it", act.s.undoOnBackspace) { v -> act.s.undoOnBackspace = v }
                act.note("The ↶ undo stays in the bar until you move on (new sentence, Enter, or moving the cursor). After you undo a fix, the bar offers “＋ Never change …” so that word is left alone for good.")
            }

            28 -> {
                // Context length runs from 0 to 3000 characters, so 0 is a valid value.
                act.slider("Context: text before the cursor it reads", 0, 3000, act.s.contextChars, " chars") { v -> act.s.contextChars = v }
                act.toggle("Topic memory: favor words already used in this conversation", act.s.topicMemory) { v -> act.s.topicMemory = v }
                // Topic weight is a percentage from 0 to 100; it is stored even while topic memory
                // is off.
                act.slider("Topic memory strength", 0, 100, act.s.topicWeight, "%") { v -> act.s.topicWeight = v }
                act.toggle("Slang & texting (gonna, lol, idk, tmrw…)", act.s.slang) { v -> act.s.slang = v }
                act.toggle("Expand abbreviations (idk → I don't know)", act.s.expandAbbrev) { v -> act.s.expandAbbrev = v }
                act.toggle("Capitalize I", act.s.capitalizeI) { v -> act.s.capitalizeI = v }
                act.toggle("Capitalize names it has learned", act.s.capitalizeNames) { v -> act.s.capitalizeNames = v }
                act.toggle("Leave ALL-CAPS words / acronyms alone", act.s.protectCaps) { v -> act.s.protectCaps = v }
                act.toggle("Leave words with numbers alone (A1, B12, i62-14)", act.s.protectNumbers) { v -> act.s.protectNumbers = v }
                act.toggle("Leave web addresses, emails, @ and # alone", act.s.protectWeb) { v -> act.s.protectWeb = v }
                act.toggle("Profanity filter", act.s.profanityFilter) { v -> act.s.profanityFilter = v }
            }

            else -> {
                // Every index not matched above, including negative ones, opens the learned-data
                // screen.
                act.startActivity(Intent(act, LearnedDataActivity::class.java))
            }
        }
    }
}
