/*
 * Runs one of several settings-screen actions chosen by an integer kind, casting the untyped
 * target and argument to the types that kind expects. Each instance is a no-argument callable, so
 * it can be handed to buttons or dialogs and run later. Some branches change shared state
 * directly, such as dictionary history or a toggle flag. The rest drive the SettingsActivity:
 * posting notes, adding rows, showing confirmation dialogs or opening the theme editor. A target
 * or argument of the wrong type for the kind throws ClassCastException when the task is invoked.
 */
package app.settings

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import com.zendevik.keyboard.SettingsActivity
import com.zendevik.keyboard.core.Entitlements
import com.zendevik.keyboard.core.LogEntry
import com.zendevik.keyboard.core.Lang
import com.zendevik.keyboard.core.PackManifest
import com.zendevik.keyboard.core.PersonalDictionary
import com.zendevik.keyboard.core.SettingInfo
import com.zendevik.keyboard.core.Theme
import com.zendevik.keyboard.core.ThemeSpec
import com.zendevik.keyboard.core.ThemeState
import com.zendevik.keyboard.core.uniqueName
import java.text.DateFormat
import java.util.Date
import kotlin.jvm.internal.Ref

/** Settings screen actions; [kind] picks the action, [target] and [argument] are its inputs. */
class SettingsActionTask(val target: Any, val argument: Any, val kind: Int) : () -> Unit
{
    override fun invoke() {
        when (kind) {
            0 -> {
                val pd = target as PersonalDictionary
                val hit = argument as LogEntry
                // Locks the dictionary so the removal and the dirty flag are applied as one step
                // for any other code that synchronizes on the same instance.
                synchronized(pd) {
                    pd.history.remove(hit)
                    pd.dirty = true
                }
            }
            1 -> {
                val a = target as SettingsActivity
                val d = argument as SettingInfo
                a.note(d.text)
            }
            2 -> {
                val a = target as SettingsActivity
                val lang = argument as Lang
                // Confirmation dialog: Cancel gets no handler, so the deletion runs only through
                // the positive button's DialogActionHandler.
                val dialog = DialogBuilder(a)
                dialog.title = "Delete ${lang.name}?"
                dialog.addPositiveButton("Delete", DialogActionHandler(a, lang, 1))
                dialog.addNeutralButton("Cancel", null)
                dialog.show()
            }
            3 -> {
                // The BooleanRef is a mutable flag shared with whoever built this task, so each
                // call flips it and the warning layout follows the new value: visible when true,
                // gone when false.
                val tif = target as Ref.BooleanRef
                val warn = argument as LinearLayout
                tif.element = !tif.element
                if (!tif.element) warn.visibility = View.GONE else warn.visibility = View.VISIBLE
            }
            // The argument is the search text that matched nothing, quoted back between curly
            // quotes.
            4 -> { val a = target as SettingsActivity; a.note("No settings matched \u201c${argument as String}\u201d. Try calibrate, theme, privacy, encrypt, AI, layout, or phrase.") }
            5 -> {
                val a = target as SettingsActivity
                val pro = argument as Entitlements
                // Status line precedence: the debuggable flag set by
                // UnlockManager.initEntitlements wins, then an active Pro entitlement, otherwise
                // the free plan. A sync date is added only when updatedAt is positive. Example:
                // products [theme_ocean, pro_month] lists just theme_ocean, and products holding
                // no theme_ item still print the label with an empty list.
                a.note(when {
                    ThemeState.systemDark -> "Developer build: everything is unlocked and the keyboard stays offline."
                    pro.pro -> "Sentrite Pro is active." + if (pro.updatedAt > 0) " Last synced ${DateFormat.getDateInstance().format(Date(pro.updatedAt))}." else ""
                    else -> "Free plan." + if (pro.products.isNotEmpty()) " Owned packs: " + pro.products.filter { it.startsWith("theme_") }.joinToString(", ") else ""
                })
                // Purchase buttons are left out in the debuggable build, but the unlock-code field
                // below is added in every case.
                if (!ThemeState.systemDark) {
                    a.note("Pro: monthly, yearly or lifetime. Packs: one-time. Prices are shown in Sentrite Unlock.")
                    target.button("Get Pro / buy themes (Sentrite Unlock)", action = SettingsRowAction(target, 27))
                    target.button("Restore purchases", action = SettingsRowAction(target, 28))
                }
                // UnlockCodeRedeemer receives this same EditText, so it can read what was typed
                // once the button is tapped.
                val code = EditText(target).apply {
                    hint = "Enter unlock code (SNT-…)"; isSingleLine = true; textSize = 14f
                    inputType = EditorInfo.TYPE_CLASS_TEXT or EditorInfo.TYPE_TEXT_FLAG_CAP_CHARACTERS or EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                }
                target.root.addView(code, target.lp())
                target.button("Enter unlock code", action = UnlockCodeRedeemer(code, target))
            }
            6 -> {
                val activity = target as SettingsActivity
                val pack = argument as PackManifest
                val dialog = DialogBuilder(activity)
                // Same confirm pattern as kind 2, but the handler is built from the pack and the
                // activity.
                dialog.title = "Remove \"${pack.title}\"?"
                dialog.addPositiveButton("Remove", DialogActionHandler(pack, activity))
                dialog.addNeutralButton("Cancel", null)
                dialog.show()
            }
            else -> {
                val a = target as SettingsActivity
                val p = argument as Theme
                // Builds an editable copy of the chosen theme with the current border, radius and pop-up
                // preview settings applied, named uniquely against existing custom theme names
                // starting from e.g. "Ocean custom".
                val custom = ThemeUtils.themeFromName(p, a.s.borders, a.s.radiusDp, a.s.popupPreview)
                a.editTheme = ThemeSpec.copy(custom, uniqueName(p.name + " custom", AiModelLoader.parseCustomThemes(a.s.customThemes).map { it.themeName }), null, null, null, -2)
                // Editor state is set before open so the themeEdit page sees it: no previously
                // saved theme is linked, the theme counts as changed, and only the Keys group is
                // expanded.
                a.editOld = null; a.editThemeDirty = true; a.openGroups.clear(); a.openGroups.add("Keys"); a.open("themeEdit")
            }
        }
    }
}
