/*
 * Handles the positive button of one of three settings dialogs, with caseIndex fixed by whichever
 * secondary constructor built the handler. The two captured values hold that case's inputs and are
 * cast back only inside the matching branch. Callers reach onClick either directly or through
 * invoke, which casts the two untyped arguments first. Each branch ends by refreshing the settings
 * screen through the activity, by posting work to UserDataStore's executor or parser, or by
 * setting the clipboard.
 */
package app.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.widget.EditText
import android.widget.Toast
import com.zendevik.keyboard.SettingsActivity
import com.zendevik.keyboard.core.ModelStore
import com.zendevik.keyboard.core.savePersonalPassword
import kotlin.jvm.internal.Lambda

/**
 * Dialog button handler shared by three settings dialogs, selected by [caseIndex]:
 *  0 = set the personal password from the two fields (4-128 characters, both must match);
 *      the typed characters are wiped afterwards;
 *  1 = model dialog OK: falls back to the bundled model if this one is active, then hands the
 *      model to the background worker;
 *  anything else = copy a text to the clipboard under the given label.
 */
class PasswordDialogHandler private constructor(
    private val caseIndex: Int,
    val activity: SettingsActivity,
    private val capturedA: Any?,
    private val capturedB: Any?,
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {
    /**
     * The password case always uses index 0, with the new-password field captured first and the
     * confirmation field second.
     */
    constructor(newPassword: EditText, confirmPassword: EditText, activity: SettingsActivity) : this(0, activity, newPassword, confirmPassword)
    /**
     * Every other case takes its index from the caller: index 1 expects a String model id and a
     * ModelStore, and any index other than 0 or 1 expects two Strings, the label first and the
     * clip text second.
     */
    constructor(activity: SettingsActivity, key: String, payload: Any?, index: Int) : this(index, activity, key, payload)
    fun onClick(dialog: DialogInterface, which: Int) {
        when (caseIndex) {
            0 -> {
                // read both fields, validate, and store the password; the typed characters are wiped in finally
                val password = (capturedA as EditText).text?.toString().orEmpty().toCharArray()
                val confirmation = (capturedB as EditText).text?.toString().orEmpty().toCharArray()
                try {
                    when {
                        // Length is counted in chars, so 3 or 129 characters fail here, and an
                        // empty or null field becomes an empty array that also fails; rebuild
                        // redraws the screen after the toast.
                        password.size !in 4..128 -> {
                            Toast.makeText(activity, "Use at least 4 characters", Toast.LENGTH_SHORT).show()
                            activity.rebuild()
                        }
                        // The arrays are compared element by element with contentEquals, so
                        // neither is turned back into a String for the check.
                        password.size != confirmation.size || !password.contentEquals(confirmation) -> {
                            Toast.makeText(activity, "Passwords do not match", Toast.LENGTH_SHORT).show()
                            activity.rebuild()
                        }
                        else -> {
                            activity.getSharedPreferences("kb", Context.MODE_PRIVATE)
                                .getBoolean("personalPw", false)
                            // The flag is written with apply, which is asynchronous, before the
                            // password itself is saved.
                            activity.getSharedPreferences("kb", Context.MODE_PRIVATE).edit()
                                .putBoolean("personalPw", true).apply()
                            // The callee gets its own copy because both local arrays are zeroed in
                            // finally as soon as this branch ends.
                            savePersonalPassword(activity, password.copyOf())
                            UserDataStore.personalStore.dirty = true // saved again, so learned data is locked with the new password
                            // The dictionary reload runs on the executor, off the calling thread,
                            // after the store has been marked for saving.
                            UserDataStore.executor.execute { UserDataStore.INSTANCE.scheduleDictionaryLoad(activity); UserDataStore.executor.execute(SettingsRunnable2(activity, 19)) }
                            Toast.makeText(activity, "Password set — learned data locked with it", Toast.LENGTH_SHORT).show()
                            activity.rebuild()
                        }
                    }
                } finally {
                    // This runs on every path, including a thrown exception, so the typed chars
                    // are always zeroed before onClick returns.
                    java.util.Arrays.fill(password, '\u0000'); java.util.Arrays.fill(confirmation, '\u0000')
                }
            }
            1 -> {
                // if this model is the active one, fall back to the bundled model first
                val active = activity.s.activeModel
                val id = capturedA as String
                // The id is checked against both activity.s and activity.base so that neither copy
                // keeps pointing at the model; if only base names it as active, both are still
                // reset.
                if (active == id || activity.base.activeModel == id) {
                    activity.s.activeModel = "bundled"
                    // commit writes the preference synchronously, so the stored value is already
                    // "bundled" when updateBar runs.
                    activity.getSharedPreferences("kb", Context.MODE_PRIVATE).edit().putString("activeModel", "bundled").commit()
                    activity.base.activeModel = "bundled"
                    activity.updateBar()
                }
                val store = capturedB as ModelStore
                // The task receives the store, the id, the activity and index 4, and it is posted
                // only after any fallback above has been applied.
                UserDataStore.parser.post(BackgroundTask(store, id, activity, 4))
            }
            else -> {
                // copy the text to the clipboard under the given label
                val cm = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The first captured String is the clip label and the second is the copied text.
                cm.setPrimaryClip(ClipData.newPlainText(capturedA as String, capturedB as String))
            }
        }
    }
    /**
     * Adapts the two-argument function form; the second argument may be any Number and is narrowed
     * to Int.
     */
    override fun invoke(p1: Any?, p2: Any?) { onClick(p1 as DialogInterface, (p2 as Number).toInt()) }
}
