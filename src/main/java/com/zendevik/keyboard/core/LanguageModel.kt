package com.zendevik.keyboard.core

import ai.onnxruntime.OnnxJavaType
import ai.onnxruntime.OnnxTensor
import ai.onnxruntime.OrtEnvironment
import ai.onnxruntime.OrtSession
import ai.onnxruntime.TensorInfo
import java.io.Closeable
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.nio.LongBuffer
import kotlin.math.exp
import kotlin.math.ln

/**
 * Thin wrapper around the ONNX Runtime session: feeds a token sequence to the
 * model (full pass plus KV cache) and exposes the logits. A cache is
 * required — models without past_key_values inputs are rejected.
 */
class LanguageModel(
    modelPath: String,
    private val tokenizer: ByteLevelBpeTokenizer,
    threads: Int,
) : Closeable {

    private val env = OrtEnvironment.getEnvironment()
    private val session: OrtSession
    private val kvInputNames: List<String>
    // KV cache geometry, read from the model's declared input shape.
    private val numHeads: Long
    private val headDim: Long
    @Volatile
    private var kvCacheEnabled = false

    /** Checked before every run; returning true cancels the run. */
    @Volatile
    var cancelCheck: (() -> Boolean)? = null

    // Number of context tokens we keep maximum (beyond this, truncation)
    private var maxContextTokens: Int = 40


    init {
        val options = OrtSession.SessionOptions().apply {
            setIntraOpNumThreads(threads)
            setInterOpNumThreads(1)
            setOptimizationLevel(OrtSession.SessionOptions.OptLevel.ALL_OPT)
            setExecutionMode(OrtSession.SessionOptions.ExecutionMode.SEQUENTIAL)
            setCPUArenaAllocator(false)
            setMemoryPatternOptimization(false)
        }
        session = env.createSession(modelPath, options)

        kvInputNames = session.inputNames.filter { it.startsWith("past_key_values") }.toList()
        require(kvInputNames.size / 2 > 0 && session.inputNames.contains("input_ids")
            && session.inputNames.contains("attention_mask")) {
            "Model needs input_ids, attention_mask and past_key_values inputs"
        }
        require("logits" in session.outputNames) { "Model has no 'logits' output" }

        // Heads and head size come straight from the model's KV input declaration.
        val kvShape = (session.inputInfo[kvInputNames[0]]!!.info as TensorInfo).shape
        require(kvShape.size == 4) { "Unexpected KV cache shape" }
        numHeads = kvShape[1].also { require(it > 0) { "KV cache shape must have fixed heads/head size" } }
        headDim = kvShape[3].also { require(it > 0) { "KV cache shape must have fixed heads/head size" } }
        // Empty cache tensors are created as float32.
        val kvType = (session.inputInfo[kvInputNames[0]]!!.info as TensorInfo).type
        require(kvType == OnnxJavaType.FLOAT) {
            "Only float32 KV cache models are supported (this one: $kvType)"
        }
        kvCacheEnabled = true
    }

    /**
     * Forward pass of [ids], continuing from [prevOut]'s KV cache when it holds
     * a result.
     *
     * Returns the run's output (the caller closes it) and, when [needLogits],
     * a [FloatBufferBatch] over the logits of every position.
     */
    fun runSession(
        ids: IntArray,
        prevOut: ModelOutput?,
        needLogits: Boolean,
    ): Pair<ModelOutput, FloatBufferBatch?> {
        cancelCheck?.let { if (it()) throw AiPassCanceledException() }
        val startTime = System.nanoTime()
        val queryLen = ids.size

        val cacheLen = prevOut?.cacheLength ?: 0
        val seqLen = cacheLen + queryLen

        // Track every tensor we create so they can be closed at the end of run.
        val tensorsToClose = mutableListOf<OnnxTensor>()
        val inputs = HashMap<String, OnnxTensor>()

        // 1. input_ids — current query tokens only (incremental)
        val inputIdsTensor = OnnxTensor.createTensor(env, LongBuffer.wrap(LongArray(queryLen) { ids[it].toLong() }), longArrayOf(1, queryLen.toLong())).also { tensorsToClose.add(it) }
        inputs["input_ids"] = inputIdsTensor

        // 2. attention_mask — full sequence including all past tokens
        val attnMaskTensor = OnnxTensor.createTensor(env, LongBuffer.wrap(LongArray(seqLen) { 1L }), longArrayOf(1, seqLen.toLong())).also { tensorsToClose.add(it) }
        inputs["attention_mask"] = attnMaskTensor

        // 3. position_ids — absolute positions of the current query tokens
        if (session.inputNames.contains("position_ids")) {
            val posIdsTensor = OnnxTensor.createTensor(env, LongBuffer.wrap(LongArray(queryLen) { (cacheLen + it).toLong() }), longArrayOf(1, queryLen.toLong())).also { tensorsToClose.add(it) }
            inputs["position_ids"] = posIdsTensor
        }

        // 4. KV cache — empty on first pass, reused via prevOut on subsequent passes
        for (kvName in kvInputNames) {
            val kvTensor = if (prevOut?.result != null) {
                // Map past_key_values* → present* from the previous run output
                val outName = kvName.replace("past_key_values", "present")
                prevOut.result!![outName].get() as OnnxTensor // Reuse existing tensor from prevOut
            } else {
                // Empty cache: the model's declared shape with the sequence
                // dimension set to 0. Closed at the end of this run.
                OnnxTensor.createTensor(env, FloatBuffer.allocate(0), longArrayOf(1, numHeads, 0, headDim))
                    .also { tensorsToClose.add(it) }
            }
            inputs[kvName] = kvTensor
        }

        // Fast path once the vocab size is known: the logits output is bound to
        // a reused direct buffer, so ORT writes the full [seq, vocab] logits
        // straight into it. Any failure disables the fast path for good and the
        // normal run is used instead.
        val vocab = vocabSize
        var result: OrtSession.Result
        var logitsBuffer: FloatBuffer? = null
        if (kvCacheEnabled && vocab > 0) {
            result = run {
                var logitsOut: OnnxTensor? = null
                try {
                    val bytesNeeded = queryLen * vocab * 4
                    var byteBuf = kvBuffer
                    if (byteBuf == null || byteBuf.capacity() < bytesNeeded) {
                        // Capacity rounded up to a 16-token multiple.
                        val cap = ((queryLen + 15) / 16) * 16 * vocab * 4
                        byteBuf = ByteBuffer.allocateDirect(cap).order(ByteOrder.nativeOrder())
                        kvBuffer = byteBuf
                    }
                    byteBuf.clear()
                    byteBuf.limit(bytesNeeded)
                    logitsBuffer = byteBuf.slice().order(ByteOrder.nativeOrder()).asFloatBuffer()
                    logitsOut = OnnxTensor.createTensor(
                        env, logitsBuffer!!, longArrayOf(1, queryLen.toLong(), vocab.toLong()),
                    )
                    // Every output other than the pre-bound logits (present_*)
                    // is still requested.
                    val requested = session.outputNames.filter { it != "logits" }.toSet()
                    session.run(inputs, requested, mapOf("logits" to logitsOut))
                } catch (e: Throwable) {
                    kvCacheEnabled = false
                    logitsBuffer = null
                    null
                } finally {
                    try {
                        logitsOut?.close()
                    } catch (e: Throwable) {
                    }
                }
            } ?: session.run(inputs) // Normal path otherwise
        } else {
            result = session.run(inputs)
        }
        // Normal path: take the logits from the run's output
        if (logitsBuffer == null) (result.get("logits").get() as OnnxTensor).let { logitsBuffer = it.floatBuffer }

        tensorsToClose.forEach { it.close() }

        val fullLogits = logitsBuffer!!
        val per = fullLogits.capacity() / queryLen
        if (vocabSize < 0) vocabSize = per

        // Last-position logits are copied into a heap FloatArray (one row).
        val logits = FloatArray(per).also { lastLogits ->
            fullLogits.position((queryLen - 1) * per)
            fullLogits.get(lastLogits)
            fullLogits.position(0)
        }

        // View over the logits of every position, only when requested.
        val logitsView = if (needLogits) FloatBufferBatch(fullLogits, per, queryLen) else null

        val elapsedMs = (System.nanoTime() - startTime) / 1_000_000

        return ModelOutput(result, seqLen, logits) to logitsView
    }

    /**
     * Log-probability of each of [candidates] as the continuation of [ctx],
     * summed over the candidate's tokens (0.0 for a candidate without tokens).
     */
    fun scoreContinuations(
        ctx: String,
        candidates: List<String>,
    ): DoubleArray {
        val base = runSession(encodeInput(ctx), null, false).first

        return base.use { basePred ->
        candidates.mapIndexed { _, cand ->
            val ids = tokenizer.encode(cand)
            if (ids.isEmpty()) return@mapIndexed 0.0

            var score = logProb(basePred.logits, ids[0])
            if (ids.size > 1) {
                val contextIds = ids.copyOfRange(0, ids.size - 1)
                val (candOut, candView) = runSession(contextIds, basePred, true)
                for (j in 1 until ids.size) {
                    val view = candView!!
                    val src = (j - 1) * view.capacity
                    view.buffer.position(src)
                    view.buffer.get(view.values)
                    view.buffer.position(0)
                    score += logProb(view.values, ids[j])
                }
                candOut.close()
            }
            score
        }.toDoubleArray()
        }
    }

    companion object {
        /** Logits are raw scores (not probabilities), softmax to log-prob. */
        private fun logProb(logits: FloatArray, id: Int): Double {
            val max = logits.fold(Float.NEGATIVE_INFINITY) { m, v -> if (v > m) v else m }
            var sum = .0
            for (l in logits) sum += exp((l - max).toDouble())
            return logits[id] - max - ln(sum)
        }

        /**
         * Greedily continues [ctx] for up to [nWords] words, stopping on special
         * tokens, text without letters or digits, low confidence or after 450 ms.
         * Returns the generated text and its summed log-probability.
         */
        fun beamSearch(
            lm: LanguageModel,
            ctx: String,
            nWords: Int,
        ): Pair<String, Double> {
            val maxExtraTokens = nWords * 2 + 1

            val startTime = System.nanoTime()
            val ids = lm.encodeInput(ctx)

            var currentState = lm.runSession(ids, null, false).first
            val tokenizer = lm.tokenizer

            val generatedTokens = mutableListOf<Int>()
            var score = .0

            // Non-empty space-separated pieces of the generated text.
            fun generatedWordCount() = tokenizer.decode(generatedTokens.toIntArray()).trim()
                .split(' ').filter { it.isNotEmpty() }.size

            try {
                for (i in 0 until maxExtraTokens) {
                    // Logits of the last position of the current state
                    val logits = currentState.logits

                    // Greedy argmax over `logits`
                    var bestId = 0
                    var bestScore = Float.NEGATIVE_INFINITY
                    for (idx in logits.indices) {
                        if (logits[idx] > bestScore) {
                            bestScore = logits[idx]
                            bestId = idx
                        }
                    }

                    val text = tokenizer.decode(intArrayOf(bestId))

                    // Stop on end-of-text, out-of-vocabulary ids, special tokens
                    // and line breaks.
                    if (bestId == tokenizer.maxTokenLength ||
                        bestId >= tokenizer.vocab.size || text.startsWith("<|") ||
                        text.contains('\n')) break

                    val trimmed = text.trim()
                    if (trimmed.isNotEmpty() && !trimmed.any { it.isLetterOrDigit() || it == '\'' }) break

                    // A new word begins: stop when enough has been generated.
                    if (text.startsWith(" ")) {
                        if (generatedWordCount() >= nWords) break
                    }

                    // A low-confidence new word ends generation once two are there.
                    val logProb = logProb(logits, bestId)
                    if (text.startsWith(" ") && logProb < -2.6) {
                        if (generatedWordCount() >= 2) break
                    }
                    if (System.nanoTime() - startTime > 450_000_000L) break

                    score += logProb

                    // Feed the chosen token, reusing currentState's KV cache.
                    val (newState, _) = lm.runSession(intArrayOf(bestId), currentState, false)

                    // Discard the old state now that we have the new one
                    currentState.close()
                    currentState = newState

                    generatedTokens.add(bestId)
                }
            } finally {
                currentState.close()
            }
            val finalWord = tokenizer.decode(generatedTokens.toIntArray()).trim()
            return finalWord to score
        }

        /**
         * Scores [words] as a run of words after [ctx] (each after the ones before
         * it) in a single run over context + all candidate tokens. For each candidate that
         * [predictWord] accepts, the result holds the log-probability of its first
         * token and the model's top predictions (words of letters and apostrophes
         * only) with their log-probabilities; other candidates get 0.0 and no
         * predictions.
         */
        fun rankCandidates(
            lm: LanguageModel,
            ctx: String,
            words: ArrayList<String>,
            predictWord: (Int) -> Boolean,
        ): ArrayList<ScoredSuggestions> {
            val contextIds = lm.encodeInput(ctx)

            // Each candidate gets a leading space, except the first one when the
            // context holds only the BEGIN token.

            val tokenizer = lm.tokenizer

            val encoded = ArrayList<IntArray>(words.size)

            for ((idx, word) in words.withIndex()) {
                val candidate = if (idx == 0 && contextIds.size <= 1) word else " $word"
                encoded.add(tokenizer.encode(candidate))
            }

            val candidateIds = ArrayList<Int>()
            for (v in encoded) when (v.size) {
                0 -> { }
                1 -> candidateIds.add(v[0])
                else -> candidateIds.addAll(v.toTypedArray())
            }


            // [context + candidates], run without its last token
            val n = contextIds.size + candidateIds.size
            val fullBatch = contextIds.copyOf(n).also { full -> candidateIds.forEachIndexed { j, id -> full[contextIds.size + j] = id } }

            val (base, candView) = lm.runSession(
                if (fullBatch.size-1 == 0) intArrayOf(tokenizer.maxTokenLength) else fullBatch.copyOfRange(0, fullBatch.size-1),
                null, true,
            )

            val ranked = ArrayList<ScoredSuggestions>()
            base.use {
                var start = contextIds.size
                for (i in words.indices) {
                    val end = start + encoded[i].size
                    // Filtered or token-less candidates: score 0.0, no predictions.
                    ranked.add(
                        if (!predictWord(i) || encoded[i].isEmpty()) { ScoredSuggestions(.0, listOf<Pair<String, Double>>()) }
                        else {
                            val view = candView!!
                            // Top-k scan of the logits at [pos]; returns the row's
                            // log-sum-exp and the valid predictions.
                            fun topK(pos: Int, k: Int): Pair<Double, List<Pair<String, Double>>> {
                                val off = pos.coerceIn(0, view.channels - 1) * view.capacity
                                view.buffer.position(off)
                                view.buffer.get(view.values)
                                view.buffer.position(0)
                                var max = Float.NEGATIVE_INFINITY
                                for (l in view.values) if (l > max) max = l
                                var sum = .0
                                for (l in view.values) sum += exp((l - max).toDouble())
                                val logSumExp = max + ln(sum)

                                val topIds = IntArray(k) { -1 }
                                val topVals = FloatArray(k) { Float.NEGATIVE_INFINITY }
                                for (id in view.values.indices) {
                                    val v = view.values[id]
                                    if (!(v > topVals[k - 1])) continue
                                    var dstPtr = k - 1
                                    while (dstPtr > 0 && topVals[dstPtr - 1] < v) {
                                        topVals[dstPtr] = topVals[dstPtr - 1]
                                        topIds[dstPtr] = topIds[dstPtr - 1]
                                        dstPtr--
                                    }
                                    topVals[dstPtr] = v
                                    topIds[dstPtr] = id
                                }
                                val valids = buildList {
                                    for (j in 0 until k) {

                                        val id = topIds[j]
                                        if (id < 0 || id >= tokenizer.vocab.size) continue

                                        val raw = tokenizer.decode(intArrayOf(id))
                                        val word = raw.trim()

                                        // Tokens without a leading space only for the first candidate at the start.
                                        if ((i == 0 && contextIds.size <= 1) || raw.startsWith(" ")) {
                                            if (word.isEmpty() || !word.all { it.isLetter() || it == '\'' }) continue
                                            add(word to (topVals[j].toDouble() - logSumExp))
                                        }
                                    }
                                }
                                return logSumExp to valids
                            }
                            // The candidate's first token is predicted at the position before it.
                            val (logSumExp, predictions) = topK(start - 1, 60)
                            ScoredSuggestions(view.values[encoded[i][0]].toDouble() - logSumExp, predictions)
                        }
                    )
                    start = end
                }
            }
            return ranked
        }
    }

    /**
     * Encode a raw context the way every runSession caller does: with BEGIN
     * prepended.
     */
    fun encodeInput(ctx: String): IntArray {
        val tokenizer = tokenizer
        val enc = tokenizer.encode(ctx).let { if (it.size > maxContextTokens) it.copyOfRange(it.size - maxContextTokens, it.size) else it }
        return intArrayOf(tokenizer.maxTokenLength) + enc // BEGIN token first
    }

    // Logits per position, learned from the first run; -1 until then.
    private var vocabSize = -1

    /** Reused direct buffer the fast path binds the logits output to.
     *  Grown on demand, never shrunk. */
    private var kvBuffer: ByteBuffer? = null

    /** Close the ORT session; the shared environment stays open. */
    override fun close() {
        session.close()
    }
}
