/*
 * Runs the handler for a settings dialog button, chosen by the index given at construction. invoke
 * adapts the generic two-argument callback: the first argument must be a DialogInterface and the
 * second a Number giving the clicked item. Some actions change state directly on the calling
 * thread and pass persistence to UserDataStore's executor through SettingsRunnable2 with a
 * numeric code. Others act only on the activity.
 */
package app.settings

import android.content.DialogInterface
import android.widget.Toast
import com.zendevik.keyboard.SettingsActivity
import kotlin.jvm.internal.Lambda

internal class SettingsDialogHandler(private val activity: SettingsActivity, private val index: Int) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    fun handleClick(di: DialogInterface, which: Int) {
        when (index) {
            // which is used as a position in activity.pages, so it must be a valid list index.
            0 -> { activity.chooseIcon(activity.pages[which].id) }
            1 -> UserDataStore.executor.execute(SettingsRunnable2(activity, 11))
            2 -> {
                val plane = UserDataStore.INSTANCE.getTouchModel(activity)
                // Both aim fields and the dirty flag are changed under the model's lock, so no
                // other thread holding that lock can see a half-reset model. Saving then runs in
                // the background, and rebuild redraws the page.
                synchronized(plane) {
                    plane.aimX = 0f
                    plane.aimY = 0f
                    plane.dirty = true
                }
                UserDataStore.executor.execute(SettingsRunnable2(activity, 13))
                activity.rebuild()
            }
            3 -> {
                // commit() writes the empty layout synchronously before the in-memory copies are
                // cleared and changed() is signalled.
                activity.getSharedPreferences("kb", 0).edit().putString("layout", "").commit()
                activity.s.layout = ""
                activity.base.layout = ""
                activity.changed()
            }
            4 -> UserDataStore.executor.execute(SettingsRunnable2(activity, 17))
            5 -> activity.rebuild()
            6 -> {
                val plane = UserDataStore.INSTANCE.getTouchModel(activity)
                synchronized(plane) {
                    plane.aimX = 0f
                    plane.aimY = 0f
                    plane.dirty = true
                }
                UserDataStore.executor.execute(SettingsRunnable2(activity, 22))
                activity.rebuild()
            }
            7 -> {
                val t = UserDataStore.INSTANCE.getClips(activity)
                // The clip list is emptied under its own lock before the background save and the
                // redraw.
                synchronized(t) { t.clips.clear() }
                UserDataStore.executor.execute(SettingsRunnable2(activity, 23))
                activity.rebuild()
            }
            8 -> {
                // which must index KEY_PICK. The chosen key is kept in pendingKeyImg so it is
                // still available when the picker with request code 22 returns.
                activity.pendingKeyImg = activity.KEY_PICK[which]
                activity.pickImage(22)
            }
            9 -> activity.saveTheme()
            10 -> {
                // The theme being edited is dropped without saving before the themes page opens.
                activity.editTheme = null
                activity.editThemeDirty = false
                activity.open("themes")
            }
            // Saves first, then closes. Index 12 closes without saving.
            11 -> { activity.saveNow(); activity.finish() }
            12 -> activity.finish()
            else -> { if (!UnlockManager.openUnlockApp(activity, "store")) Toast.makeText(activity, "Sentrite Unlock and the Play Store aren't available on this phone.", Toast.LENGTH_LONG).show() }
        }
    }

    /**
     * The casts throw if the caller passes other types.
     */
    override fun invoke(p1: Any?, p2: Any?) = handleClick(p1 as DialogInterface, (p2 as Number).toInt())
}
