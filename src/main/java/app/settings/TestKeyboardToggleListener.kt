/*
 * Handles clicks for the calibration view. Index 0 leaves edit-box mode. Any other index shows or
 * hides the on-screen test keyboard, switching the input box between that keyboard and the system
 * one, and starts or stops the shared TypingState to match.
 */
package app.settings

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.zendevik.keyboard.core.TypingState

internal class TestKeyboardToggleListener(private val owner: FreeTypingCalibrationView, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (index) {
            0 -> {
                owner.editBoxMode = false
                owner.inputBox.clearFocus()
            }
            else -> {
                val opening = !owner.testKbExpanded
                if (opening) {
                    // Carry over the shared model's text (and letter taps), so the test keyboard
                    // continues from the same buffer instead of starting empty.
                    if (owner.typedText.isEmpty()) {
                        val model = TypingState
                        val sharedText = synchronized(model) { TypingState.typedText.toString() }
                        owner.typedText.append(sharedText)
                        owner.taps.clear()
                        val sharedTaps = synchronized(model) { TypingState.letterTaps.toList() }
                        owner.taps.addAll(sharedTaps)
                    }
                }
                owner.testKbExpanded = opening
                val box = owner.inputBox
                // While the test keyboard is visible, focusing the box does not bring up the
                // system keyboard.
                box.setShowSoftInputOnFocus(!opening)
                owner.testKeyboard.visibility = if (opening) View.VISIBLE else View.GONE
                owner.testKbToggle.text = if (opening) "Hide on-screen test keyboard" else "Show on-screen test keyboard"
                // If the service cannot be obtained, imm is null and hiding the keyboard is
                // skipped.
                val imm = try { owner.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager } catch (t: Throwable) { null }
                if (!opening) {
                    // On closing, capture restarts with a new listener. CalibrationRunnable is
                    // posted after requestFocus so that it runs on a later pass of the UI thread.
                    TypingState.start(owner.context.packageName)
                    TypingState.listener = CalibrationListener(owner, 2)
                    box.requestFocus()
                    box.post(CalibrationRunnable(owner, 1))
                } else {
                    TypingState.stop()
                    if (imm != null) try { imm.hideSoftInputFromWindow(box.windowToken, 0) } catch (t: Throwable) { }
                    box.clearFocus()
                }
                // Runs in both directions, so the shown text matches the buffer after the switch.
                owner.refreshTypedText()
            }
        }
    }
}
