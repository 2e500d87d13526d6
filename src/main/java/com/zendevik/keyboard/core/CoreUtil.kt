@file:JvmName("CoreUtilKt")

package com.zendevik.keyboard.core

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import android.util.Log
import java.io.BufferedReader
import java.io.Closeable
import java.io.File
import java.security.SecureRandom
import java.util.Locale
import java.util.regex.Matcher
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec
import kotlin.jvm.internal.Intrinsics
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.sqrt

/*
 * The app's shared helpers. Java calls them as CoreUtilKt.x(...); Kotlin imports them by name.
 * Most stand for a Kotlin runtime or standard-library call and delegate to it; the rest are the
 * app's own: the crash log, the "kb" preferences, the personal-data key and the small number
 * rules of the calibration and latency screens. Stand-ins that share a standard-library name
 * (listOf, setOf …) take it only as their JVM name, so Kotlin code of this package keeps the
 * standard-library functions.
 */

// ---- Kotlin runtime checks -------------------------------------------------------------------

fun checkParameterNotNull(value: Any?, paramName: String) = Intrinsics.checkNotNullParameter(value, paramName)

fun checkNotNullParameter(value: Any?, paramName: String) = Intrinsics.checkNotNullParameter(value, paramName)

fun checkNotNullExpr(value: Any?, expression: String) = Intrinsics.checkNotNullExpressionValue(value, expression)

fun checkNotNullExpressionValue(value: Any?, expression: String) = Intrinsics.checkNotNullExpressionValue(value, expression)

fun checkNotNullExpression(value: Any?, expression: String) = Intrinsics.checkNotNullExpressionValue(value, expression)

@JvmName("checkNotNull")
fun checkValueNotNull(value: Any?) = Intrinsics.checkNotNull(value)

fun safeEquals(a: Any?, b: Any?): Boolean = Intrinsics.areEqual(a, b)

fun areEqual(a: Any?, b: Any?): Boolean = Intrinsics.areEqual(a, b)

fun throwUninitialized(propertyName: String): Nothing =
    throw UninitializedPropertyAccessException("lateinit property $propertyName has not been initialized")

fun throwIndexOverflow(): Nothing = throw ArithmeticException("Index overflow has happened.")

fun throwCountOverflow(): Nothing = throw ArithmeticException("Count overflow has happened.")

fun checkWindowSize(size: Int, step: Int) = require(size > 0 && step > 0) {
    if (size != step) "Both size $size and step $step must be greater than zero." else "size $size must be greater than zero."
}

fun checkRadix(radix: Int): Int {
    if (radix !in Character.MIN_RADIX..Character.MAX_RADIX) {
        throw IllegalArgumentException("radix $radix was not in valid range ${Character.MIN_RADIX..Character.MAX_RADIX}")
    }
    return radix
}

// ---- comparisons and numbers -----------------------------------------------------------------

fun <T : Comparable<*>> compareNullable(a: T?, b: T?): Int = kotlin.comparisons.compareValues(a, b)

@JvmName("compareValues")
fun <T : Comparable<*>> compareValuesOf(a: T?, b: T?): Int = kotlin.comparisons.compareValues(a, b)

fun coerceInFloat(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)

fun coerceInInt(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)

fun coerceIn(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)

fun coerceIn(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)

fun atLeast(value: Float, min: Float): Float = value.coerceAtLeast(min)

fun coerceAtLeast(value: Float, min: Float): Float = value.coerceAtLeast(min)

fun maxFloat(a: Float, b: Float): Float = maxOf(a, b)

fun charEqualsIgnoreCase(a: Char, b: Char, ignoreCase: Boolean): Boolean = a.equals(b, ignoreCase)

fun isWhitespaceOrSpace(c: Char): Boolean = c.isWhitespace()

/** The initial capacity of a hash map that holds [expectedSize] entries without rehashing. */
fun hashMapCapacity(expectedSize: Int): Int = when {
    expectedSize < 0 -> expectedSize
    expectedSize < 3 -> expectedSize + 1
    expectedSize < (1 shl 30) -> (expectedSize / 0.75f + 1.0f).toInt()
    else -> Int.MAX_VALUE
}

fun mapCapacity(expectedSize: Int): Int = hashMapCapacity(expectedSize)

// ---- collections and ranges ------------------------------------------------------------------

@JvmName("listOf")
fun <T> listOfItems(vararg items: T): List<T> = kotlin.collections.listOf(*items)

fun listOfStringList(items: Array<String>): List<String> = kotlin.collections.listOf(*items)

fun <T> singletonListOf(item: T): List<T> = kotlin.collections.listOf(item)

fun <T> listOfSingle(item: T): List<T> = kotlin.collections.listOf(item)

fun <T> listOfOne(item: T): List<T> = kotlin.collections.listOf(item)

@JvmName("listOfNotNull")
fun <T : Any> listOfNotNullItems(vararg items: T?): ArrayList<T> = items.filterNotNullTo(ArrayList())

@JvmName("setOf")
fun <T> setOfItems(vararg items: T): Set<T> = kotlin.collections.setOf(*items)

fun lastIndex(list: List<*>): Int = list.lastIndex

fun getIndices(collection: Collection<*>): IntRange = collection.indices

fun rangeUntil(from: Int, until: Int): IntRange = from until until

// ---- text and files --------------------------------------------------------------------------

fun findMatch(matcher: Matcher, from: Int, input: CharSequence): MatchResult? = matcher.pattern().toRegex().find(input, from)

fun readFileText(file: File): String = file.readText()

fun readFileLines(file: File): List<String> = file.readLines()

fun readLinesFrom(file: File): ArrayList<String> = ArrayList(file.readLines())

fun readLines(reader: BufferedReader): ArrayList<String> = ArrayList(reader.readLines())

fun readText(reader: BufferedReader): String = reader.readText()

fun forEachLine(reader: BufferedReader, action: (String) -> Unit) = reader.forEachLine(action)

fun writeText(file: File, text: String) = file.writeText(text)

fun appendText(file: File, text: String) = file.appendText(text)

/** Closes [closeable]; a failure while closing after [cause] is added to [cause] as suppressed. */
fun closeFinally(closeable: Closeable?, cause: Throwable?) {
    when {
        closeable == null -> {}
        cause == null -> closeable.close()
        else -> try {
            closeable.close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
    }
}

// ---- logs ------------------------------------------------------------------------------------

/** Folder of crash.txt; the activities set it to their files folder when they start. */
@JvmField
var logDir: File? = null

/** Set once the crash handler is installed, so a process installs it only once. */
@JvmField
var personalLocked = false

/** Logs a caught failure and appends it to crash.txt in [logDir]; never throws. */
fun logCrash(tag: String, t: Throwable) {
    try {
        Log.e("Sentrite", tag, t)
        val dir = logDir ?: return
        File(dir, "crash.txt").appendText("$tag: ${Log.getStackTraceString(t)}\n")
    } catch (_: Throwable) {
    }
}

/** Logs a failure of drawing or touch handling without writing the crash log. */
fun logError(tag: String, t: Throwable) {
    try {
        Log.e("Sentrite", tag, t)
    } catch (_: Throwable) {
    }
}

// ---- settings --------------------------------------------------------------------------------

fun getPrefs(ctx: Context): SharedPreferences = ctx.getSharedPreferences("kb", 0)

// ---- the app's number and word rules ---------------------------------------------------------

/** Describes a mean tap offset given in key sizes, e.g. "you tap 12 % of a key high and 5 % right". */
fun describeTapBias(dx: Float, dy: Float): String {
    val parts = kotlin.collections.listOfNotNull(
        if (abs(dy) >= 0.02f) "${(abs(dy) * 100).roundToInt()} % of a key ${if (dy > 0f) "low" else "high"}" else null,
        if (abs(dx) >= 0.02f) "${(abs(dx) * 100).roundToInt()} % ${if (dx > 0f) "right" else "left"}" else null,
    )
    return if (parts.isEmpty()) "you tap close to the key centers" else "you tap " + parts.joinToString(" and ")
}

/** Spread of [values] around [mean]; 0 for no values. */
fun standardDeviation(mean: Float, values: List<Double>): Float {
    if (values.isEmpty()) return 0f
    return sqrt(values.sumOf { (it - mean) * (it - mean) } / values.size).toFloat()
}

/** [n] as a whole percentage of [total]; 0 when [total] is 0. */
fun percentOf(n: Int, total: Int): Int = if (total == 0) 0 else (n * 100.0 / total).roundToInt()

/** Nearest-rank percentile [p] (0..1) of an ascending list; 0 for an empty list. */
fun percentileValue(p: Double, sorted: List<Long>): Long {
    if (sorted.isEmpty()) return 0L
    return sorted[(Math.ceil(p * sorted.size).toInt() - 1).coerceIn(0, sorted.lastIndex)]
}

/** [base], or "base 2", "base 3" … whichever is not in [existing] (names, or themes by their names). */
fun uniqueName(base: String, existing: List<*>): String {
    val taken = existing.map { (it as? ThemeSpec)?.themeName ?: it }
    if (base !in taken) return base
    var n = 2
    while ("$base $n" in taken) n++
    return "$base $n"
}

/** The key form of a word in the shortcut map: trimmed, lower case, straight apostrophes. */
fun normalizeWord(word: String): String = word.trim().lowercase(Locale.ROOT).replace('\u2019', '\'')

/**
 * An "always correct" rule [original] → [shortcut] must look like a typo of the word: both
 * non-blank, different, and within a few edits (a swap of two neighbours counts as one), so a rule
 * never turns a word into one it does not look like.
 */
fun isPlausibleTypo(original: String, shortcut: String): Boolean {
    val a = normalizeWord(original)
    val b = normalizeWord(shortcut)
    if (a.isEmpty() || b.isEmpty() || a == b) return false
    val d = Array(a.length + 1) { IntArray(b.length + 1) }
    for (i in 0..a.length) d[i][0] = i
    for (j in 0..b.length) d[0][j] = j
    for (i in 1..a.length) for (j in 1..b.length) {
        val cost = if (a[i - 1] == b[j - 1]) 0 else 1
        d[i][j] = minOf(d[i - 1][j] + 1, d[i][j - 1] + 1, d[i - 1][j - 1] + cost)
        if (i > 1 && j > 1 && a[i - 1] == b[j - 2] && a[i - 2] == b[j - 1]) d[i][j] = minOf(d[i][j], d[i - 2][j - 2] + 1)
    }
    return d[a.length][b.length] <= maxOf(2, maxOf(a.length, b.length) / 3)
}

// ---- toolbar grid (two rows of cells in the top bar) -----------------------------------------

/** Left, top, right, bottom of toolbar cell [index] of [cellCount], laid out in two rows. */
fun computeGridRects(index: Int, cellCount: Int, left: Float, width: Float, barHeight: Float, density: Float): FloatArray {
    val columns = maxOf(1, (cellCount + 1) / 2)
    val cellW = width / columns
    val cellH = barHeight / 2f
    val inset = 2f * density
    val column = index % columns
    val row = index / columns
    return floatArrayOf(
        left + column * cellW + inset, row * cellH + inset,
        left + (column + 1) * cellW - inset, (row + 1) * cellH - inset,
    )
}

/** Text size for a toolbar cell of width [columnWidth]: at most 14 dp. */
fun radiusLimit(columnWidth: Float, density: Float): Float = minOf(columnWidth * 0.3f, 14f * density)

// ---- personal data at rest (personal.bin) ----------------------------------------------------
//
// personal.bin is one byte telling the key (0 the device key, 1 the password key), a 12-byte IV
// and the AES-GCM sealed personal TSV. The device key is kept in the no-backup files folder, so
// it never leaves the phone and Clear app data wipes it. With "personalPw" set, the key is derived
// from the password and the salt in "personalPwSalt", and lives in memory only (personalKey).

/** False while the password key is needed and not entered; saving then waits. */
@JvmField
var keyValid = true

/** The password-derived key, once the password was entered in this process. */
@JvmField
var personalKey: SecretKey? = null

/** Set when the password key is set or removed, so the next load writes the data again under the current key. */
@JvmField
var personalKeyChanged = false

private const val DEVICE_KEY: Byte = 0
private const val PASSWORD_KEY: Byte = 1

private fun personalFile(ctx: Context) = File(ctx.applicationContext.filesDir, "personal.bin")

private fun keyFor(ctx: Context, kind: Byte, create: Boolean): SecretKey? {
    if (kind == PASSWORD_KEY) return personalKey
    val file = File(ctx.applicationContext.noBackupFilesDir, "personal.key")
    if (!file.exists()) {
        if (!create) return null
        val raw = ByteArray(32).also { SecureRandom().nextBytes(it) }
        val tmp = File(file.path + ".tmp")
        tmp.writeBytes(raw)
        tmp.renameTo(file)
    }
    return SecretKeySpec(file.readBytes(), "AES")
}

private fun open(data: ByteArray, key: SecretKey): ByteArray? = try {
    val cipher = Cipher.getInstance("AES/GCM/NoPadding")
    cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, data, 1, 12))
    cipher.doFinal(data, 13, data.size - 13)
} catch (_: Exception) {
    null
}

/** True when the "kb" preferences require a password for the personal data. */
fun isPersonalEnabled(ctx: Context): Boolean = getPrefs(ctx).getBoolean("personalPw", false)

/** Seals [plainTsv] under the current key and writes personal.bin atomically; the plain copy is removed. */
fun savePersonal(ctx: Context, plainTsv: ByteArray) {
    val kind = if (isPersonalEnabled(ctx)) PASSWORD_KEY else DEVICE_KEY
    val key = keyFor(ctx, kind, true) ?: throw IllegalStateException("personal data is locked")
    val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
    val cipher = Cipher.getInstance("AES/GCM/NoPadding")
    cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, iv))
    val file = personalFile(ctx)
    val tmp = File(file.path + ".tmp")
    tmp.writeBytes(byteArrayOf(kind) + iv + cipher.doFinal(plainTsv))
    if (!tmp.renameTo(file)) throw java.io.IOException("cannot write $file")
    personalKeyChanged = false
    File(ctx.applicationContext.filesDir, "personal.tsv").delete()
}

/**
 * The personal TSV: personal.bin opened with its key, else personal.tsv, else null. Null also when
 * personal.bin cannot be opened (its key is missing or wrong).
 */
fun loadPersonalBytes(ctx: Context): ByteArray? {
    val file = personalFile(ctx)
    if (!file.exists()) {
        val tsv = File(ctx.applicationContext.filesDir, "personal.tsv")
        return if (tsv.exists()) tsv.readBytes() else null
    }
    val data = file.readBytes()
    if (data.size < 13) return null
    val plain = open(data, keyFor(ctx, data[0], false) ?: return null) ?: return null
    // Data sealed under the other key (the password was set or removed) is sealed again now.
    if (personalKeyChanged || data[0] != (if (isPersonalEnabled(ctx)) PASSWORD_KEY else DEVICE_KEY)) {
        try {
            savePersonal(ctx, plain)
        } catch (e: Exception) {
            logCrash("personal rekey", e)
        }
    }
    return plain
}

/** True when personal.bin exists but cannot be opened with the keys at hand. */
fun shouldResetKey(ctx: Context): Boolean {
    val file = personalFile(ctx)
    if (!file.exists()) return false
    val data = file.readBytes()
    val key = if (data.size < 13) null else keyFor(ctx, data[0], false)
    return key == null || open(data, key) == null
}

/**
 * Derives the key from [password] and the stored salt. With no salt yet a new password is being
 * set: a salt is stored. With a salt the password must open personal.bin when that is sealed
 * under the password; false means a wrong password. On success the key is kept and valid.
 */
fun savePersonalPassword(ctx: Context, password: CharArray): Boolean {
    val prefs = getPrefs(ctx)
    val storedSalt = prefs.getString("personalPwSalt", null)
    val salt = if (storedSalt != null) Base64.decode(storedSalt, Base64.NO_WRAP) else ByteArray(16).also { SecureRandom().nextBytes(it) }
    val spec = PBEKeySpec(password, salt, 20000, 256)
    val key: SecretKey = try {
        SecretKeySpec(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded, "AES")
    } finally {
        spec.clearPassword()
        password.fill('\u0000')
    }
    if (storedSalt != null) {
        val file = personalFile(ctx)
        val data = if (file.exists()) file.readBytes() else null
        if (data != null && data.size >= 13 && data[0] == PASSWORD_KEY && open(data, key) == null) return false
    } else {
        prefs.edit().putString("personalPwSalt", Base64.encodeToString(salt, Base64.NO_WRAP)).commit()
        personalKeyChanged = true
    }
    personalKey = key
    keyValid = true
    return true
}

/**
 * The saved settings: every field read from the "kb" preference named after it (as toMap writes
 * them), and the default where a value is missing or of another type.
 */
fun loadSettings(ctx: Context): KbSettings {
    val r = app.settings.PrefsReader(getPrefs(ctx), false)
    val d = KbSettings(false, 0, null, null, null, null, null, null, null, false, null, -1, -1, -1)
    return KbSettings(
        r.getInt(d.heightPct, "heightPct"), r.getInt(d.gapDp, "gapDp"), r.getInt(d.radiusDp, "radiusDp"),
        r.getInt(d.fontPct, "fontPct"), r.getInt(d.oneHand, "oneHand"), r.getString("theme", d.theme),
        r.getInt(d.keyColor, "keyColor"), r.getInt(d.bgColor, "bgColor"), r.getInt(d.textColor, "textColor"),
        r.getInt(d.accentColor, "accentColor"), r.getBool("borders", d.borders),
        r.getBool("doubleSpacePeriod", d.doubleSpacePeriod), r.getBool("autoCap", d.autoCap),
        r.getBool("autoSpacePunct", d.autoSpacePunct), r.getBool("numberRow", d.numberRow),
        r.getInt(d.longPressMs, "longPressMs"), r.getBool("popupPreview", d.popupPreview),
        r.getBool("sound", d.sound), r.getInt(d.soundVol, "soundVol"), r.getBool("vibrate", d.vibrate),
        r.getInt(d.vibStrength, "vibStrength"), r.getInt(d.hitExpansion, "hitExpansion"),
        r.getBool("smartTouch", d.smartTouch), r.getBool("learning", d.learning),
        r.getInt(d.correctionMode, "correctionMode"), r.getInt(d.aggressiveness, "aggressiveness"),
        r.getBool("rewriteEarlier", d.rewriteEarlier), r.getInt(d.contextChars, "contextChars"),
        r.getBool("topicMemory", d.topicMemory), r.getInt(d.topicWeight, "topicWeight"),
        r.getBool("slang", d.slang), r.getBool("expandAbbrev", d.expandAbbrev),
        r.getBool("contractionFix", d.contractionFix), r.getBool("capitalizeI", d.capitalizeI),
        r.getBool("capitalizeNames", d.capitalizeNames), r.getBool("profanityFilter", d.profanityFilter),
        r.getInt(d.learningSpeed, "learningSpeed"), r.getInt(d.minWordLen, "minWordLen"),
        r.getBool("protectCaps", d.protectCaps), r.getBool("protectNumbers", d.protectNumbers),
        r.getBool("fixDigits", d.fixDigits), r.getBool("emojiSuggestions", d.emojiSuggestions),
        r.getInt(d.suggestionCount, "suggestionCount"),
        r.getBool("nextWordPrediction", d.nextWordPrediction),
        r.getBool("undoOnBackspace", d.undoOnBackspace), r.getBool("learnFromUndo", d.learnFromUndo),
        r.getBool("splitMerged", d.splitMerged), r.getBool("removeStray", d.removeStray),
        r.getBool("protectWeb", d.protectWeb), r.getInt(d.maxEdits, "maxEdits"),
        r.getBool("swipeTyping", d.swipeTyping), r.getBool("swipeTrail", d.swipeTrail),
        r.getInt(d.swipeLooseness, "swipeLooseness"), r.getInt(d.aiMode, "aiMode"),
        r.getBool("phrasePrediction", d.phrasePrediction), r.getInt(d.phraseLength, "phraseLength"),
        r.getString("layout", d.layout), r.getString("longPress", d.longPress),
        r.getString("passwordApp", d.passwordApp), r.getString("activeModel", d.activeModel),
        r.getInt(d.suggestTextPct, "suggestTextPct"), r.getInt(d.bottomGapDp, "bottomGapDp"),
        r.getInt(d.topGapDp, "topGapDp"), r.getString("activeTheme", d.activeTheme),
        r.getString("customThemes", d.customThemes), r.getString("languages", d.languages),
        r.getString("activeLang", d.activeLang), r.getBool("autoLang", d.autoLang),
        r.getBool("touchDebug", d.touchDebug), r.getBool("clipHistory", d.clipHistory),
        r.getBool("touchLearning", d.touchLearning), r.getBool("useCalibration", d.useCalibration),
        r.getBool("topBar", d.topBar), r.getBool("highlightUnknown", d.highlightUnknown),
        r.getBool("punctPeriod", d.punctPeriod), r.getBool("punctQuestion", d.punctQuestion),
        r.getBool("punctComma", d.punctComma), r.getBool("punctApostrophe", d.punctApostrophe),
        r.getBool("punctCapital", d.punctCapital), r.getInt(d.fingerSize, "fingerSize"),
        r.getInt(d.touchTolerance, "touchTolerance"), r.getBool("cautious", d.cautious),
        r.getBool("keepAiLoaded", d.keepAiLoaded), r.getBool("wordSuggestions", d.wordSuggestions),
        r.getBool("highlightFirstSuggestion", d.highlightFirstSuggestion),
        r.getInt(d.fixPosition, "fixPosition"), r.getInt(d.keyShape, "keyShape"),
        r.getInt(d.safeZoneDp, "safeZoneDp"), r.getInt(d.bottomRowLiftDp, "bottomRowLiftDp"),
        r.getInt(d.clipKeepHours, "clipKeepHours"), r.getInt(d.clipMaxChars, "clipMaxChars"),
        r.getString("catIcons", d.catIcons), r.getBool("locked", d.locked),
        r.getString("lockPin", d.lockPin), r.getInt(d.spaceLabel, "spaceLabel"),
        r.getInt(d.spaceLogoColor, "spaceLogoColor"), r.getInt(d.hintColor, "hintColor"),
        r.getInt(d.hintSizePct, "hintSizePct"), r.getInt(d.hintPos, "hintPos"),
        r.getInt(d.hintOpacity, "hintOpacity"), r.getInt(d.swipeSensitivity, "swipeSensitivity"),
        r.getInt(d.swipeMinDp, "swipeMinDp"), r.getInt(d.swipeTrailColor, "swipeTrailColor"),
        r.getInt(d.swipeTrailDp, "swipeTrailDp"), r.getBool("latencyLog", d.latencyLog),
        r.getBool("reduceMotion", d.reduceMotion), r.getInt(d.animFps, "animFps"),
        r.getBool("themeMotionAlways", d.themeMotionAlways),
        r.getBool("underlineSuspect", d.underlineSuspect),
        r.getBool("underlineCorrected", d.underlineCorrected), r.getInt(d.underlineStyle, "underlineStyle"),
        r.getInt(d.underlineSuspectColor, "underlineSuspectColor"),
        r.getInt(d.underlineCorrectedColor, "underlineCorrectedColor"), r.getBool("markTint", d.markTint),
        r.getBool("protectSentence", d.protectSentence), r.getBool("contextRealWord", d.contextRealWord),
        r.getBool("autoFixHighlighted", d.autoFixHighlighted), r.getInt(d.aiContextScope, "aiContextScope"),
        r.getInt(d.busyStyle, "busyStyle"), r.getInt(d.busyColor, "busyColor"),
        r.getBool("doneCheck", d.doneCheck), r.getBool("manualFix", d.manualFix),
        r.getInt(d.rowPctNum, "rowPctNum"), r.getInt(d.rowPctL1, "rowPctL1"),
        r.getInt(d.rowPctL2, "rowPctL2"), r.getInt(d.rowPctR3, "rowPctR3"),
        r.getInt(d.rowPctBottom, "rowPctBottom")
    )
}

/** Puts [spec] into s.customThemes in place of the theme named [replacing] (or of its own name), else at the end. */
fun addPhrase(s: KbSettings, spec: ThemeSpec, replacing: String?) {
    val themes = app.settings.AiModelLoader.parseCustomThemes(s.customThemes).toMutableList()
    val i = themes.indexOfFirst { it.themeName == (replacing ?: spec.themeName) }
    if (i >= 0) themes[i] = spec else themes.add(spec)
    s.customThemes = themes.joinToString("\n", transform = ThemeSpecEncoder.ENCODE)
}

/** Reads latency.tsv lines as written from TimedEvent.toString(): "Entry(at=…, kind=…, ms=…)"; other lines are skipped. */
fun List<String>.parseRecords(): List<TimedEvent> = mapNotNull { line ->
    Regex("""Entry\(at=(\d+), kind=(.*), ms=(\d+)\)""").matchEntire(line.trim())?.destructured?.let { (at, kind, ms) ->
        TimedEvent(at.toLong(), kind, ms.toLong())
    }
}

/**
 * Once (the "M towerLexicon" counter marks it, like cleanup's), adds the construction and tower
 * words that the rules read and the model lacks ([filter]) to the personal dictionary.
 */
fun seedTowerLexicon(ctx: Context, pd: PersonalDictionary, filter: (String) -> Boolean) {
    synchronized(pd) {
        if (pd.getCount("M towerLexicon") > 0) return
        (HomophoneCorrector.constructionWords + HomophoneCorrector.towerWords + HomophoneCorrector.siteWords)
            .filter { it !in pd.words && filter(it) }
            .forEach { pd.addWord(it) }
        pd.addCount(1, "M towerLexicon")
    }
}
