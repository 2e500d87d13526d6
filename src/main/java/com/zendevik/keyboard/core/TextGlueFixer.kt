package com.zendevik.keyboard.core

/** Word tests for text glued together without spaces. */
object TextGlueFixer {
    /** Words of one or two letters that stand on their own; any other short piece counts as glue. */
    @JvmField
    val shortWordWhitelist: Set<String> = WordSplitter.shortWords
}
