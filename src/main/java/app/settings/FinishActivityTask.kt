/*
 * Closes the given activity when invoked; both kind values do the same thing.
 */
package app.settings

import android.app.Activity
import android.content.Context

class FinishActivityTask(val context: Context, val kind: Int) : () -> Unit
{
    override fun invoke() {
        when (kind) {
            // The context must be an Activity, or the cast throws.
            0 -> { val activity = context as Activity; activity.finish() }
            else -> { val activity = context as Activity; activity.finish() }
        }
    }
}
