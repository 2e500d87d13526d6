/*
 * Fills the settings page with help for the ⇆ key: a single note when enabled is false, otherwise
 * an explanation, an on/off status line taken from serviceOn and a button to Accessibility
 * settings.
 */
package app.settings

import com.zendevik.keyboard.SettingsActivity

class AccessibilityHelpTask(val enabled: Boolean, val activity: SettingsActivity, val serviceOn: Boolean) : () -> Unit
{
    override fun invoke() {
        if (!enabled) {
            activity.note("The ⇆ key isn't available in this version of Sentrite Keyboard.")
        } else {
            activity.note("The ⇆ key takes you back to the app you used before, like a quick double tap on Recents. Android only lets a keyboard do that through an Accessibility setting, so it needs one switch turned on, once.")
            activity.note("What it does: when you tap ⇆, it opens Recents twice. That's all. It doesn't see your screen, read what you type, or collect anything, and it does nothing when you're not tapping ⇆.")
            // serviceOn is fixed when the task is built, so the status line shows the state from
            // that moment, not from when the task runs.
            activity.note(if (serviceOn) "Status: on. Tap ⇆ on the keyboard to switch back."
                          else "Status: off. Tap the button, pick \"Sentrite previous-app key\" (on some phones it's under Installed apps or Downloaded apps), and turn it on.")
            activity.button("Open Accessibility settings", action = SettingsPage(activity, 23))
            activity.note("You can turn it off again in the same place. The Paste key needs no setting.")
        }
    }
}
