/*
 * Updates one colour channel when the user drags a seek bar. It writes the new byte into the
 * shared colour held in an IntRef, then calls the activity's colour-dialog refresh with the
 * preview, the hex field and the hex history. The BooleanRef is shared with that refresh step, and
 * changes are ignored while it is set.
 */
package app.settings

import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import com.zendevik.keyboard.SettingsActivity
import kotlin.jvm.internal.Ref
import java.util.ArrayList

internal class ColorChannelListener(chan: Int, preview: View, hexField: EditText,
                                    activity: SettingsActivity, hexHistory: ArrayList<String>,
                                    dialog: Ref.BooleanRef, color: Ref.IntRef) : SeekBar.OnSeekBarChangeListener {
    /**
     * Channel 0 is the top byte (shift 16), 1 the middle (shift 8) and 2 the low byte (shift 0).
     */
    private val channelShift = chan
    private val hexHistory = hexHistory
    private val color = color
    private val dialog = dialog
    private val preview = preview
    private val hexField = hexField
    private val activity = activity

    override fun onProgressChanged(seekBar: SeekBar, value: Int, fromUser: Boolean) {
        // Only user changes count, and none while the guard flag is set.
        if (fromUser && !dialog.element) {
            // Replace this channel's byte in the RGB value.
            val sh = 16 - channelShift * 8
            val mask = (0xFF shl sh).inv()
            // value must lie in 0..255 to fit in the cleared byte. For example, 0x112233 with
            // channel 1 and value 0xAA gives 0x11AA33.
            color.element = (color.element and mask) or (value shl sh)
            SettingsActivity.`colorDialog$show`(dialog, preview, hexField, color, hexHistory, activity)
        }
    }
    override fun onStartTrackingTouch(seekBar: SeekBar) { }
    override fun onStopTrackingTouch(seekBar: SeekBar) { }
}
