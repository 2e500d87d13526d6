/*
 * Redeems the typed code on each invoke: entitlements are initialised first, then the code is
 * checked against unlock-codes.txt in the application's files directory. A null grant leaves the
 * theme state and load generation untouched and shows only the error toast.
 */
package app.settings

import android.widget.EditText
import android.widget.Toast
import com.zendevik.keyboard.SettingsActivity
import com.zendevik.keyboard.core.ThemeState
import com.zendevik.keyboard.core.UnlockCodes
import java.io.File
import kotlin.jvm.internal.Lambda

/**
 * "Redeem unlock code" action: checks the code typed into [codeInput] with [UnlockCodes], applies a
 * valid grant to [ThemeState.currentTheme], advances [UnlockManager.loadGeneration] and toasts the result.
 */
class UnlockCodeRedeemer(
    private val codeInput: EditText,
    val activity: SettingsActivity,
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        run {
            val ctx = activity
            val code = codeInput.text.toString()
            UnlockManager.initEntitlements(ctx)
            val grant = UnlockCodes.Store(File(ctx.applicationContext.filesDir, "unlock-codes.txt")).redeem(code)
            // The grant is applied as a one-element list, and the generation advances only when
            // something was granted.
            if (grant != null) { ThemeState.currentTheme = UnlockCodes.apply(ThemeState.currentTheme, listOf(grant)); UnlockManager.loadGeneration++ }
            when (grant) {
                null -> Toast.makeText(ctx, "That code isn't valid. Check it and try again.", Toast.LENGTH_LONG).show()
                else -> {
                    // Each granted item is named through THEME_NAME_FORMATTER; an expiryDay above
                    // zero is multiplied by milliseconds per day (2 gives 172,800,000 ms after the
                    // epoch) and shown in the default date format.
                    Toast.makeText(ctx, "Unlocked: " + grant.items.joinToString(", ") { LogFormatter.THEME_NAME_FORMATTER(it) as String } +
                        (if (grant.expiryDay>0) " (until " + java.text.DateFormat.getDateInstance().format(java.util.Date(grant.expiryDay*86_400_000L)) + ")" else ""), Toast.LENGTH_LONG).show()
                    ctx.rebuildKeep()
                }
            }
        }
    }
}
