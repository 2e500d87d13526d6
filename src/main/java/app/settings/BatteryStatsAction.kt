/*
 * Fills the battery-information page with an explanatory note and two buttons that lead to
 * settings pages 17 and 18.
 */
package app.settings

import com.zendevik.keyboard.SettingsActivity
import kotlin.jvm.internal.Lambda

internal class BatteryStatsAction(private val activity: SettingsActivity, private val capacityMah: Double) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke() {
        // The capacity is cut to a whole number for display, so 4500.7 is shown as ≈4500.
        activity.note("Android doesn't let normal apps read real battery statistics, so this is an estimate: the keyboard's own CPU time (split into AI and typing) × an average phone CPU current (250 mA per busy core), against your battery's capacity (≈${capacityMah.toInt()} mAh). Screen power isn't included (the screen is on for the app you type in anyway). Updated each time the keyboard hides.")
        activity.button("Android's battery screen for this app", false, SettingsPageAction(activity, 17))
        activity.button("Reset battery statistics", true, SettingsPageAction(activity, 18))
    }
}
