/*
 * Builds the statistics page and its confirmations, with the index picking one action. The default
 * index adds the page's buttons. Buttons and confirmation dialogs create further StatsPageActions
 * or DialogResultAction instances, so each tap runs another step of the same flow. Index 1 shows a
 * button that opens the confirmation of index 0.
 */
package app.settings

import com.zendevik.keyboard.SettingsActivity
import com.zendevik.keyboard.core.PersonalDictionary
import kotlin.jvm.internal.Lambda

internal class StatsPageActions(private val stats: PersonalDictionary,
                                private val activity: SettingsActivity,
                                private val index: Int) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * A second constructor with the arguments in the other order, forwarding them to the primary
     * constructor.
     */
    constructor(activity: SettingsActivity, stats: PersonalDictionary, index: Int) : this(stats, activity, index)

    override fun invoke() {
        when (index) {
            0 -> {
                val dialog = DialogBuilder(activity); dialog.title = "Clear the correction log?"
                dialog.message = "Also forgets kept / edited / rating feedback. Undo history (fixes you undid) stays in learned data."
                // Clearing happens only from the positive button, through DialogResultAction 0.
                // Cancel has no handler and only closes the dialog.
                dialog.addPositiveButton("Clear", DialogResultAction(stats, activity, 0))
                dialog.addNeutralButton("Cancel", null); dialog.show()
            }
            1 -> activity.button("Clear correction log and accuracy stats", true, StatsPageActions(activity, stats, 0))
            2 -> {
                // Each tile pairs a label with sumEventCounts, using type 'C' with periods 1, 7
                // and 0. The last tile uses type 'F' with period 0.
                SettingsActivity.`buildStats$tiles`(
                    activity,
                    "Today" to PersonalDictionary.sumEventCounts(stats, 'C', 1).toString(),
                    "This week" to PersonalDictionary.sumEventCounts(stats, 'C', 7).toString(),
                    "All time" to PersonalDictionary.sumEventCounts(stats, 'C', 0).toString(),
                    "Typos caught (kept)" to PersonalDictionary.sumEventCounts(stats, 'F', 0).toString(),
                )
            }
            3 -> {
                // Ten most frequent "K " entries, shown as "from → to".
                val rows = synchronized(stats) {
                    // The map is copied into a list while the lock is held, so the UI code after
                    // it never iterates the live map. A key "K teh>the" with count 5 becomes the
                    // row "teh → the   ×5".
                    stats.counts.entries.filter { it.key.startsWith("K ") }
                        .sortedByDescending { it.value }.take(10)
                        .map { (k, v) -> k.substring(2).replace(">", " → ") to v }
                }
                // With no matching entries, a single placeholder note is shown in place of the
                // list.
                if (rows.isEmpty()) activity.note("Nothing yet.")
                else rows.forEach { (k, v) -> activity.note("$k   ×$v") }
            }
            4 -> {
                val dialog = DialogBuilder(activity); dialog.title = "Reset stats?"
                dialog.message = "Clears the numbers on this page. Your dictionary, learned words and correction log stay."
                // Resetting goes through DialogResultAction 1. The message says dictionary data is
                // left alone.
                dialog.addPositiveButton("Reset", DialogResultAction(stats, activity, 1))
                dialog.addNeutralButton("Cancel", null); dialog.show()
            }
            else -> {
                // The correction log opens as a separate settings page through SettingsRowAction
                // 26.
                activity.button("Correction log & accuracy", false, SettingsRowAction(activity, 26))
                activity.button("Reset stats", true, StatsPageActions(activity, stats, 4))
            }
        }
    }
}
