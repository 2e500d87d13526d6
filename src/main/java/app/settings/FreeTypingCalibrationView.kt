/*
 * Runs a calibration screen where the user types a paragraph, corrects it in an edit box and
 * applies it to get a tap-bias report. Taps come from one of two sources. One is the system
 * keyboard, captured through the shared TypingState object (its typed text and letter taps). The
 * other is the embedded test KeyboardView, which reports through the KeyboardCallback methods into
 * a local buffer and tap list. Apply aligns tapped letters with the corrected letters by edit
 * distance and keeps exact matches and neighbouring-key substitutions; with at least 20 of these
 * it averages tap offsets into a Report for resultCallback. TypingState capture is started for
 * real-keyboard mode and stopped when switching to the test keyboard, on detach and after a
 * successful apply.
 */
package app.settings

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.keyboard.view.KeyboardCallback
import app.keyboard.view.KeyboardView
import com.zendevik.keyboard.core.Clip
import com.zendevik.keyboard.core.KeyAdjacency
import com.zendevik.keyboard.core.Report
import com.zendevik.keyboard.core.Sample
import com.zendevik.keyboard.core.TypedTap
import com.zendevik.keyboard.core.TypingState
import com.zendevik.keyboard.core.describeTapBias
import com.zendevik.keyboard.core.loadSettings
import com.zendevik.keyboard.core.logCrash
import com.zendevik.keyboard.core.percentOf
import com.zendevik.keyboard.core.standardDeviation
import kotlin.math.abs
import kotlin.math.hypot

/**
 * A vertical layout that also acts as the callback target of its own embedded test keyboard.
 */
class FreeTypingCalibrationView(
    ctx: Context,
    private val resultCallback: CalibrateCallback,
) : LinearLayout(ctx), KeyboardCallback {

    /**
     * Test-keyboard taps, one per letter appended to typedText whose key was found, in the same
     * order; onText and onBackspace keep the two in step through tapped.
     */
    private val taps = ArrayList<TypedTap>()
    /** One entry per character of typedText: whether that character recorded a tap. */
    private val tapped = ArrayList<Boolean>()
    /**
     * Test-keyboard buffer; cleared on every toggle so a new capture never mixes with an old one.
     */
    private val typedText = StringBuilder()
    private val typedView: TextView
    // The box the user types in and then corrects to the intended text.
    private val inputBox: SelectionAwareEditText
    private val statusView: TextView
    private val testKbToggle: Button
    private val testKeyboard: KeyboardView

    // True while the on-screen test keyboard is shown; it then feeds the typed buffer and taps.
    private var testKbExpanded = false
    // Once true, the typed buffer is no longer copied into the box.
    @JvmField var suppressTextSync = false
    // When true in test-keyboard mode, the test keyboard edits the box like a real one.
    private var editBoxMode = false

    init {
        orientation = VERTICAL
        setBackgroundColor(0xFF0B1020.toInt())
        // Converts dp sizes to pixels, e.g. 12dp at density 2.0 gives 24px of padding.
        val d = resources.displayMetrics.density
        val pad = (12 * d).toInt()
        setPadding(pad, pad, pad, 0)

        addView(createLabel(ctx, "★ Free typing", 20f, 0xFFFFFFFF.toInt()), LayoutParams(-1, -2))
        addView(
            createLabel(
                ctx,
                "Type a short paragraph in the box with your keyboard, the way you usually type (20+ letters). " +
                    "Then fix any typos in the box so it shows what you meant, and tap Apply. " +
                    "If you need the on-screen test keyboard, open it below.",
                13f, 0xFF9AA3BC.toInt(),
            ),
            LayoutParams(-1, -2).apply { topMargin = (4 * d).toInt(); bottomMargin = (8 * d).toInt() },
        )

        // Two lines with a scrolling movement method; refreshTypedText scrolls it so the newest
        // text stays visible.
        typedView = createLabel(ctx, "Typed: ", 15f, 0xFFE8ECF4.toInt()).apply {
            setLines(2); movementMethod = ScrollingMovementMethod()
        }
        addView(typedView, LayoutParams(-1, -2))

        // Edit box — the user fixes typos here, then applies.
        inputBox = SelectionAwareEditText(ctx).apply {
            hint = "Type here, then fix it to what you meant"
            setTextColor(0xFFFFFFFF.toInt()); setHintTextColor(0xFF6A738C.toInt())
            setBackgroundColor(0xFF1A2238.toInt())
            setPadding(pad, pad / 2, pad, pad / 2); setLines(3)
            gravity = Gravity.TOP or Gravity.START
            isVerticalScrollBarEnabled = true
            privateImeOptions = "com.example.keyboard.calibrate"
            // Read once here, while testKbExpanded is still false, so the system keyboard is
            // allowed; toggleTestKeyboard updates it afterwards.
            showSoftInputOnFocus = !testKbExpanded
            // Any interaction with the box counts as "editing the box".
            setOnTouchListener { _, _ -> editBoxMode = true; false }
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, st: Int, c: Int, a: Int) {}
                override fun onTextChanged(s: CharSequence?, st: Int, b: Int, c: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Once the box no longer matches the typed buffer, the user is fixing it by hand.
                    if (testKbExpanded && s?.toString() != typedText.toString()) suppressTextSync = true
                }
            })
        }
        // Tapping the typed label switches keyboards too, the same as the toggle button.
        typedView.setOnClickListener { toggleTestKeyboard() }
        addView(inputBox, LayoutParams(-1, -2).apply { topMargin = (6 * d).toInt(); bottomMargin = (8 * d).toInt() })

        // Button row: Apply + Cancel
        addView(LinearLayout(ctx).apply {
            orientation = HORIZONTAL
            addView(Button(ctx).apply {
                text = "Apply"; isAllCaps = false; setTextColor(0xFFFFFFFF.toInt())
                setBackgroundColor(0xFF4A4EE8.toInt())
                setOnClickListener { applyCalibration() }
            }, LayoutParams(0, (48 * d).toInt(), 1f).apply { rightMargin = (6 * d).toInt() })
            addView(Button(ctx).apply {
                text = "Cancel"; isAllCaps = false; setTextColor(0xFFFFFFFF.toInt())
                setBackgroundColor(0xFF2A3148.toInt())
                // Finishes the host only when the context is an Activity; otherwise the button
                // does nothing.
                setOnClickListener { (ctx as? Activity)?.finish() }
            }, LayoutParams(0, (48 * d).toInt(), 1f))
        }, LayoutParams(-1, -2).apply { bottomMargin = (4 * d).toInt() })

        statusView = createLabel(ctx, "", 13f, 0xFFFFC857.toInt())
        addView(statusView, LayoutParams(-1, -2).apply { bottomMargin = (4 * d).toInt() })

        testKbToggle = Button(ctx).apply {
            text = if (testKbExpanded) "Hide on-screen test keyboard" else "Show on-screen test keyboard"
            isAllCaps = false; setTextColor(0xFFFFFFFF.toInt())
            setBackgroundColor(0xFF2A3148.toInt())
            setOnClickListener { toggleTestKeyboard() }
        }
        addView(testKbToggle, LayoutParams(-1, (44 * d).toInt()).apply { bottomMargin = (8 * d).toInt() })

        // Spacer, then the toggleable on-screen test keyboard.
        addView(View(ctx), LayoutParams(-1, 0, 1f))
        testKeyboard = KeyboardView(ctx, this, true).apply {
            // If settings fail to load, the error is swallowed and the keyboard keeps its
            // defaults.
            try { settings = loadSettings(ctx) } catch (_: Throwable) {}
        }
        testKeyboard.visibility = if (testKbExpanded) VISIBLE else GONE
        addView(testKeyboard, LayoutParams(-1, -2))
    }

    // Raw typed text: the test keyboard's buffer, or what the real keyboard captured.
    private fun currentText(): String =
        if (testKbExpanded) typedText.toString()
        else synchronized(TypingState.instance) { TypingState.typedText.toString() }

    // Switches between the system keyboard and the on-screen test keyboard, starting a fresh capture.
    private fun toggleTestKeyboard() {
        // Flips the mode, then resets all capture state so the new source starts from empty.
        testKbExpanded = !testKbExpanded
        testKbToggle.text = if (testKbExpanded) "Hide on-screen test keyboard" else "Show on-screen test keyboard"
        testKeyboard.visibility = if (testKbExpanded) VISIBLE else GONE
        inputBox.showSoftInputOnFocus = !testKbExpanded
        statusView.text = ""

        // Clearing both buffers together keeps the one-tap-per-letter pairing intact.
        typedText.setLength(0)
        taps.clear()
        tapped.clear()
        editBoxMode = false
        suppressTextSync = false

        if (testKbExpanded) {
            // Real capture stops so system-keyboard input is not recorded while the test keyboard
            // is in use.
            TypingState.instance.stop()
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.hideSoftInputFromWindow(inputBox.windowToken, 0)
        } else {
            // Start comes before the listener, as in onAttachedToWindow; each captured change then
            // refreshes the label.
            TypingState.instance.start(context.packageName)
            TypingState.listener = { refreshTypedText() }
            inputBox.requestFocus()
            showIme()
        }
        // In test mode sync is not suppressed yet, so this also empties the box to match the empty
        // buffer.
        refreshTypedText()
    }

    // ── lifecycle ─────────────────────────────────────────────────────────────
    override fun onAttachedToWindow() {
        // Called again on each attach; in test mode nothing is started because the test keyboard
        // feeds the buffer directly.
        super.onAttachedToWindow()
        // Capture from the real keyboard unless the on-screen test keyboard is in use.
        if (testKbExpanded) return
        TypingState.instance.start(context.packageName)
        TypingState.listener = { refreshTypedText() }
        ProcessDiagnostics.log(context, "calibrate free: capture start (real keyboard)")
        inputBox.requestFocus()
        // Show immediately if the window is already focused; otherwise onWindowFocusChanged opens it.
        if (hasWindowFocus()) showIme()
    }

    // Raise the system keyboard on the box; failures are logged.
    private fun showIme() {
        val box = inputBox
        try {
            if (!box.hasFocus()) box.requestFocus()
            // On API 30 and up the insets controller is asked as well; showSoftInput is then
            // called in every case and its result is logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                box.windowInsetsController?.show(WindowInsets.Type.ime())
            }
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val ok = imm.showSoftInput(box, 0)
            ProcessDiagnostics.log(context, "calibrate free: show keyboard ok=$ok focus=${box.hasFocus()}")
        } catch (t: Throwable) { logCrash("calibrate showIme", t) }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        // Window focus often arrives after attach, so this is where the keyboard reliably opens.
        super.onWindowFocusChanged(hasWindowFocus)
        // Re-assert the keyboard once the window has focus, only when real capture owns the box.
        if (hasWindowFocus && !testKbExpanded) showIme()
    }

    override fun onDetachedFromWindow() {
        // Matches the start in onAttachedToWindow or the toggle, so capture never outlives the
        // screen.
        TypingState.instance.stop()
        super.onDetachedFromWindow()
    }

    // KeyboardCallback for the on-screen test keyboard (test-keyboard mode only). In "edit the box"
    // mode the test keyboard just edits the box; otherwise it fills the typed buffer and records taps.
    override fun onText(t: String) {
        // In real-keyboard mode the test keyboard is hidden and its callbacks are ignored.
        if (!testKbExpanded) return
        if (editBoxMode) {
            val box = inputBox
            val ed: Editable? = box.text
            if (ed != null) {
                // A missing selection is -1, so start is clamped to 0 and end to at least start;
                // with selection 3..5, t replaces those characters, and with a bare cursor it is
                // inserted there.
                val s = maxOf(0, box.selectionStart)
                val e = maxOf(s, box.selectionEnd)
                ed.replace(s, e, t)
            }
            return
        }
        // Only a single letter records a tap, located by its key on the test keyboard; other text
        // goes only into the buffer.
        val tap = if (t.length == 1 && t[0].isLetter()) testKeyboard.tapFor(t[0]) else null
        tap?.let(taps::add)
        repeat(t.length) { tapped.add(tap != null) }
        typedText.append(t); refreshTypedText()
    }
    override fun onBackspace() {
        if (!testKbExpanded) return
        if (editBoxMode) {
            val box = inputBox; val ed: Editable? = box.text
            if (ed != null) {
                val s = box.selectionStart; val e = box.selectionEnd
                // Deletes a non-empty selection, otherwise the character before the cursor; at
                // position 0 nothing is removed.
                if (s >= 0 && s < e) ed.delete(s, e) else if (s > 0) ed.delete(s - 1, s)
            }
            return
        }
        if (typedText.isEmpty()) return
        val removed = typedText.last(); typedText.deleteCharAt(typedText.lastIndex)
        // Dropping the last tap only when the removed letter recorded one keeps taps aligned with
        // the buffer's letters.
        if (tapped.removeLastOrNull() == true && removed.isLetter() && taps.isNotEmpty()) taps.removeAt(taps.lastIndex)
        refreshTypedText()
    }
    override fun onSpecial(code: String) {
        // Enter on the test keyboard acts like the Apply button.
        if (code == "#enter") applyCalibration()
    }
    /**
     * The remaining callbacks serve features this screen does not offer and do nothing.
     */
    override fun onSuggestion(index: Int) {}
    override fun onManualFix(targetIndex: Int) {}
    override fun onClipboardOpen() {}
    override fun onClip(action: String, clip: Clip?) {}
    override fun onPhraseTap() {}
    override fun onFixTap() {}
    override fun onRecheck() {}
    override fun onSettings() {}
    override fun onToolbarChanged(expanded: Boolean) {}
    override fun onLayoutSaved(newLayout: String) {}
    override fun onAddWord(word: String) {}
    override fun onBlockWord(word: String) {}
    override fun onAlwaysCorrect(wrong: String, correct: String) {}
    override fun onRemoveWord(word: String) {}
    override fun onGesture(path: List<*>) {}
    override fun feedback() {}

    private fun refreshTypedText() {
        typedView.text = "Typed: ${currentText()}"
        // Posted so it runs after layout: getLineTop(lineCount) is the full text height, e.g.
        // 120px of text in a 60px view scrolls to 60, and shorter text scrolls to 0.
        typedView.post { if (typedView.layout != null) typedView.scrollTo(0, maxOf(0, typedView.layout.getLineTop(typedView.lineCount) - typedView.height)) }
        // Test-keyboard capture: mirror the typed buffer into the box until the user edits the box.
        if (testKbExpanded && !suppressTextSync) {
            val committed = typedText.toString()
            // Puts the cursor at the end so further hand edits start after the mirrored text.
            inputBox.setText(committed); inputBox.setSelection(inputBox.text?.length ?: 0)
        }
    }

    /* ── Apply ─────────────────────────────────────────────────────────────────
       Aligns the tapped letters with the corrected box text, keeps the taps that hit the intended
       key or a neighbour of it, and turns them into a bias report for the container. */
    private fun applyCalibration() {
        // Real-mode taps are copied under the TypingState lock so capture cannot change the list
        // during alignment.
        val activeTaps: List<TypedTap> = if (testKbExpanded) taps
            else synchronized(TypingState.instance) { (TypingState.letterTaps as ArrayList<TypedTap>).toList() }
        // A blank box falls back to the raw typed text, which then aligns with the taps as exact
        // matches.
        val boxText = inputBox.text?.toString()?.takeIf { it.isNotBlank() } ?: currentText()

        // Both lists keep letter taps in the same order, so a tap index from the alignment also
        // selects that tap's sample in letterTaps.
        val tappedLetters = activeTaps.map { it.character.lowercaseChar() }.filter { it.isLetter() }
        val letterTaps = activeTaps.filter { it.character.isLetter() }
        val targetLetters = boxText.filter { it.isLetter() }.map { it.lowercaseChar() }

        val samples: List<Sample>
        if (tappedLetters.isNotEmpty() && targetLetters.isNotEmpty()) {
            val n = tappedLetters.size
            val m = targetLetters.size
            // Edit distance between the tapped letters and the intended letters.
            val dist = Array(n + 1) { IntArray(m + 1) }
            for (i in 0..n) dist[i][0] = i
            for (j in 0..m) dist[0][j] = j
            for (i in 1..n) {
                for (j in 1..m) {
                    val cost = if (tappedLetters[i - 1] == targetLetters[j - 1]) 0 else 1
                    // For taps "thr" and target "the", dist[3][3] is 1: two matches and one
                    // substitution of r for e.
                    dist[i][j] = minOf(dist[i - 1][j] + 1, dist[i][j - 1] + 1, dist[i - 1][j - 1] + cost)
                }
            }
            // Walk back through the table to pair each tap with the letter it was meant to be.
            val pairs = ArrayList<Pair<Int, Int>>()
            var i = n
            var j = m
            // The walk back prefers the diagonal (a match or substitution), then skips an extra
            // tapped letter, then a missed target letter; only diagonal steps yield pairs, so for
            // "thr"/"the" the pairs are (0,0), (1,1) and (2,2).
            while (i > 0 || j > 0) {
                if (i > 0 && j > 0 &&
                    dist[i][j] == dist[i - 1][j - 1] + (if (tappedLetters[i - 1] == targetLetters[j - 1]) 0 else 1)
                ) {
                    pairs.add(Pair(i - 1, j - 1)); i--; j--
                } else if (i > 0 && dist[i][j] == dist[i - 1][j] + 1) {
                    i--
                } else {
                    j--
                }
            }
            // The backtrack collects pairs from the end, so reversing restores typing order.
            pairs.reverse()
            val matched = ArrayList<Sample>()
            for ((tapIndex, targetIndex) in pairs) {
                val typed = tappedLetters[tapIndex]
                val target = targetLetters[targetIndex]
                // A substitution only counts when the tapped key neighbours the intended one.
                if (typed != target) {
                    var adjacent = false
                    try {
                        adjacent = KeyAdjacency.areNeighbors(typed.lowercaseChar(), target.lowercaseChar())
                    } catch (_: Throwable) {}
                    if (!adjacent) continue
                }
                matched.add(letterTaps[tapIndex].sample)
            }
            samples = matched
        } else {
            samples = emptyList()
        }

        // Counted on the box text actually used, so the fallback to the typed text is counted too.
        val boxLetters = boxText.count { it.isLetter() }
        // Log which text was matched so a wrong grouping is diagnosable from the log.
        val logLine = "freeCal apply: taps=${activeTaps.size} matched=${samples.size} " +
            "typedLen=${currentText().length} boxLetters=$boxLetters " +
            "editBox=$editBoxMode testKbExpanded=$testKbExpanded " +
            (if (testKbExpanded) "" else TypingState.instance.describe())
        // Written to both logcat and the process diagnostics log.
        Log.i("Sentrite", logLine)
        ProcessDiagnostics.log(context, logLine)

        // Fewer than 20 kept samples rejects the apply and leaves capture running, so the user can
        // type more and apply again.
        if (samples.size < 20) {
            val n = samples.size
            val msg = when {
                // No taps while the box has letters means the system keyboard was not captured in
                // real mode, or the user typed into the box in test mode.
                activeTaps.isEmpty() && boxLetters > 0 && !testKbExpanded ->
                    "No letters were captured. Make sure Sentrite is your keyboard, type the " +
                    "paragraph in the box, fix any typos, then apply."
                activeTaps.isEmpty() && boxLetters > 0 ->
                    "No letters were captured. Type the paragraph on the keyboard on this " +
                    "screen (not in the box), then fix the box and apply."
                else -> "Need at least 20 matching letters (have $n). Type a bit more, then apply."
            }
            statusView.text = msg
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
            return
        }

        // Capture stops only once enough samples exist, so a rejected apply keeps recording.
        if (!testKbExpanded) TypingState.instance.stop()

        // Mean offset of the taps from the key centres, in key sizes, clamped to ±0.3.
        val mean = if (samples.isEmpty()) floatArrayOf(0f, 0f) else {
            var count = 0
            var sumX = 0.0
            var sumY = 0.0
            for (s in samples) {
                if (s.keyW < 1f || s.keyH < 1f) continue
                sumX += ((s.tapX - s.aimX) / s.keyW).toDouble()
                sumY += ((s.tapY - s.aimY) / s.keyH).toDouble()
                count++
            }
            if (count != 0) floatArrayOf(
                (sumX / count).toFloat().coerceIn(-0.3f, 0.3f),
                (sumY / count).toFloat().coerceIn(-0.3f, 0.3f),
            ) else floatArrayOf(0f, 0f)
        }
        val dx = mean[0]
        val dy = mean[1]

        // A second pass keeps the unclamped offsets for spread and direction counts; a dead zone
        // of ±0.02 means an offset of 0.01 counts as neither left nor right.
        val offsetsX = ArrayList<Double>()
        val offsetsY = ArrayList<Double>()
        var nL = 0
        var nR = 0
        var nH = 0
        var nLow = 0
        var distSum = 0.0
        for (s in samples) {
            if (s.keyW < 1f || s.keyH < 1f) continue
            val ox = ((s.tapX - s.aimX) / s.keyW).toDouble()
            val oy = ((s.tapY - s.aimY) / s.keyH).toDouble()
            offsetsX.add(ox)
            offsetsY.add(oy)
            distSum = hypot(ox, oy) + distSum
            if (ox < -0.02) nL++ else if (ox > 0.02) nR++
            if (oy < -0.02) nH++ else if (oy > 0.02) nLow++
        }
        val nS = offsetsX.size
        // Spread is measured around the clamped mean, so it grows when the raw mean lies beyond
        // ±0.3.
        val sdX = standardDeviation(dx, offsetsX)
        val sdY = standardDeviation(dy, offsetsY)
        // With no usable samples the distance is 0 rather than a division by zero.
        val meanDist = if (nS == 0) 0f else (distSum / nS).toFloat()
        val summary = describeTapBias(dx, dy)

        val sb = StringBuilder()
        sb.append("Samples: $nS\n")
        // abs drops the sign, e.g. dx -0.123 prints "12%"; direction shows only in the counts and
        // the summary.
        sb.append("Mean offset: ${Math.round(abs(dx) * 100)}% X, ${Math.round(abs(dy) * 100)}% Y (key widths)\n")
        sb.append("Spread (σ): ${Math.round(abs(sdX) * 100)}% X, ${Math.round(abs(sdY) * 100)}% Y\n")
        sb.append("Mean distance from center: ${Math.round(abs(meanDist) * 100)}% of a key\n")
        if (nS > 0) {
            sb.append("Left $nL · Right $nR · High $nH · Low $nLow\n")
            val dominant = listOf("left" to nL, "right" to nR, "high" to nH, "low" to nLow)
                .maxByOrNull { it.second }
            // A side is dominant when it covers at least half the samples, e.g. 15 of 30 high
            // taps; on a tie maxByOrNull picks the earliest in list order.
            if (dominant != null && dominant.second * 2 >= nS) sb.append("Dominant bias: ${dominant.first} (${dominant.second}/$nS taps).")
            else sb.append("Bias is mixed — a longer Free typing paragraph helps steady the reading.")
        }

        // Direction counts become percentages of nS, the samples with usable key sizes.
        val report = Report(
            dx, dy,
            nS, sdX, sdY, meanDist,
            percentOf(nL, nS), percentOf(nR, nS), percentOf(nH, nS), percentOf(nLow, nS),
            summary, sb.toString(),
        )
        // The report goes to the container; this view does not close itself after applying.
        resultCallback(report)
    }

    companion object {
        /**
         * Builds the plain text labels used for the title, instructions, typed text and status.
         */
        private fun createLabel(ctx: Context, text: String, size: Float, color: Int): TextView =
            TextView(ctx).apply { setText(text); setTextSize(size); setTextColor(color) }
    }
}
