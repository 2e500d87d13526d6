package com.zendevik.keyboard.core

import ai.onnxruntime.OrtSession
import java.io.Closeable

/**
 * One LanguageModel run: the ONNX Runtime result, whose present_* outputs are the KV cache the
 * next run continues from; the number of tokens that cache covers; and the logits of the last
 * position. Closing it closes the result.
 */
class ModelOutput(val result: OrtSession.Result?, val cacheLength: Int, val logits: FloatArray) : Closeable {
    override fun close() {
        result?.close()
    }
}
