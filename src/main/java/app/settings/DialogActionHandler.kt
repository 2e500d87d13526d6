/*
 * Runs the button actions of several settings and setup dialogs from one class, with caseIndex
 * choosing the branch and context and captured carrying that branch's inputs, which are cast back
 * only inside it. Most settings branches change activity.s and then call rebuildKeep or rebuild to
 * redraw the screen. invoke has two roles: for indexes 0 to 6 it forwards to onClick and returns
 * Unit. For any other index it treats its arguments as two words and returns a Boolean, using
 * context as the suggestion engine and captured as the IME.
 */
package app.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import com.zendevik.keyboard.SettingsActivity
import com.zendevik.keyboard.SetupActivity
import com.zendevik.keyboard.core.Lang
import com.zendevik.keyboard.core.LanguageRegistry
import com.zendevik.keyboard.core.PackManifest
import com.zendevik.keyboard.core.SuggestionEngine2
import com.zendevik.keyboard.core.ThemePackManager
import com.zendevik.keyboard.core.ThemeSpec
import com.zendevik.keyboard.core.ThemeSpecEncoder
import com.zendevik.keyboard.core.loadPersonalBytes
import com.zendevik.keyboard.core.savePersonalPassword
import com.zendevik.keyboard.ime.ZendevikIME
import java.io.File
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/**
 * Dialog button handler shared by several dialogs, selected by [caseIndex]:
 *  - 0: copy the crash log to the clipboard.
 *  - 1: remove a language: delete its files, drop it from the language list, re-apply.
 *  - 2: unlock with the typed password; rebuild on success, "Wrong password" toast otherwise.
 *  - 3: delete a theme pack (clears the active theme if it came from the pack).
 *  - 4: delete a custom theme (clears the active theme if it was this one).
 *  - 5: pass the held value to the given callback.
 *  - any other index: setup's keyboard picker; close the dialog and show the input method picker.
 * Invoked as a function with an index outside 0..6, it instead checks whether two words match.
 */
class DialogActionHandler(
    private val context: Any?,
    private val captured: Any?,
    private val caseIndex: Int,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    /**
     * This shortcut always uses index 3, with the activity as context and the manifest as
     * captured.
     */
    constructor(manifest: PackManifest, activity: SettingsActivity) : this(activity, manifest, 3)
    fun onClick(dialog: DialogInterface, which: Int) {
        when (caseIndex) {
            0 -> { // copy the crash log to the clipboard
                val activity = context as SettingsActivity
                val cm = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The crash log text comes from captured, while the label is fixed.
                cm.setPrimaryClip(ClipData.newPlainText("Sample Keys crash log", captured as String))
                Toast.makeText(activity, "Copied", Toast.LENGTH_SHORT).show(); Unit
            }
            1 -> { // remove a language: delete its files, drop it from the list, keep a valid active language
                val activity = context as SettingsActivity
                val lang = captured as Lang
                // Both files are named after the language code, so code "de" gives de.txt and
                // de.name; File.delete returns false for a missing file, so an absent file is not
                // an error.
                File(UserDataStore.getLanguagesDir(activity), "${lang.code}.txt").delete()
                File(UserDataStore.getLanguagesDir(activity), "${lang.code}.name").delete()
                // Removing the last language would leave an empty list, so ifEmpty falls back to a
                // list holding only "en"; langs is never empty, and langs[0] below always exists.
                val langs = LanguageRegistry.parseLanguages(activity.s)
                    .filter { it != lang.code }.ifEmpty { listOf("en") }
                activity.s.languages = langs.joinToString(",")
                // If the removed language was active, the first remaining one becomes active;
                // removing "fr" from "fr,en" with "fr" active leaves languages "en" and activeLang
                // "en".
                if (activity.s.activeLang !in langs) activity.s.activeLang = langs[0]
                activity.rebuildKeep(); Unit
            }
            2 -> { // unlock with the typed password; toast; rebuild or "Wrong password"
                val activity = context as SettingsActivity
                val password = (captured as EditText).text?.toString().orEmpty().toCharArray()
                // A true result from savePersonalPassword is taken as a successful unlock, which
                // starts the dictionary load on the calling thread before the toast.
                if (savePersonalPassword(activity, password)) {
                    // With the keyboard's model already loaded while locked, only the learned data is read in now.
                    if (UserDataStore.cachedDictionary != null) loadPersonalBytes(activity)?.let { UserDataStore.personalStore.importBackup(it.inputStream(), true) } else UserDataStore.INSTANCE.scheduleDictionaryLoad(activity)
                    Toast.makeText(activity, "Unlocked", Toast.LENGTH_SHORT).show()
                    activity.rebuild()
                } else Toast.makeText(activity, "Wrong password", Toast.LENGTH_SHORT).show(); Unit
            }
            3 -> { // delete a theme pack: clear the active theme if it came from this pack, delete the pack folder,
                //   rescan the packs directory, save and re-apply
                val manifest = captured as PackManifest
                val activity = context as SettingsActivity
                // The active theme is cleared before deletion when any theme in the manifest has
                // its name, so the settings do not keep naming a theme from the removed pack.
                if (manifest.themes.any { it.spec.themeName == activity.s.activeTheme }) activity.s.activeTheme = ""
                val packsDir = UnlockManager.packsDirectory(activity)
                // The folder is deleted only when the id matches ID_PATTERN, so an id that fails
                // the pattern never becomes a path under packsDir; the rescan below runs either
                // way.
                if (ThemePackManager.ID_PATTERN.matches(manifest.id)) {
                    val packDir = File(packsDir, manifest.id)
                    if (packDir.exists()) packDir.deleteRecursively()
                }
                ThemePackManager.rescan(UnlockManager.packsDirectory(activity))
                UnlockManager.loadGeneration++
                activity.saveNow(); activity.rebuildKeep(); Unit
            }
            4 -> { // delete a custom theme: drop it from the saved list, clear the active theme if it was this one
                val activity = context as SettingsActivity
                val settings = activity.s
                val name = (captured as ThemeSpec).themeName
                // The stored themes are parsed, every theme with this name is dropped, including
                // duplicates, and the rest are re-encoded one per line.
                settings.customThemes = AiModelLoader.parseCustomThemes(settings.customThemes)
                    .filterNot { it.themeName == name }.joinToString("\n", transform = ThemeSpecEncoder.ENCODE)
                if (settings.activeTheme == name) settings.activeTheme = ""
                activity.changed()
                activity.rebuildKeep(); Unit
            }
            5 -> { // hand the held value to the callback
                // context must be a one-argument function and captured an ObjectRef; its element
                // is read at click time, not when the handler was built.
                val callback = context as (Any?) -> Any?
                callback((captured as Ref.ObjectRef<*>).element)
            }
            else -> { // setup: close the dialog and show the input method picker
                // The activity's dialog and shown references are cleared before the picker is
                // shown.
                val activity = context as SetupActivity
                activity.dialog = null
                activity.shown = null
                (captured as InputMethodManager).showInputMethodPicker()
            }
        }
    }
    override fun invoke(p1: Any?, p2: Any?): Any? = when (caseIndex) {
        // Index 6 has no branch of its own in onClick, so it takes the setup picker path there.
        0, 1, 2, 3, 4, 5, 6 -> { onClick(p1 as DialogInterface, (p2 as Number).toInt()); Unit }
        else -> {
            // word match: the engine's own check or the IME's silent-change check; any failure counts as no match
            val word = p1 as String
            val top = p2 as String
            // The result is true when the engine accepts the pair, or else when the IME reports a
            // silent change; the IME check is skipped once the first is true, and a failed cast or
            // any Exception from either call gives false.
            try {
                val engine = context as SuggestionEngine2
                engine.matchesCandidate(word, top) || (captured as ZendevikIME).isSilentChange(engine, word, top)
            } catch (e: Exception) {
                false
            }
        }
    }
}
