/*
 * Encodes and checks offline unlock codes. Each code is a body (version byte, 4-byte id, 2-byte
 * expiry day and a bitmask over ITEMS) followed by a 64-byte r‖s ECDSA signature over DOMAIN plus
 * the body, written as prefixed, dashed Base32. sign builds and signs a body, and format/decode
 * convert between bytes and text. verify rejects malformed, non-canonical or high-S codes before
 * checking the signature, then maps mask bits to item names. Store keeps redeemed codes one per
 * line and re-verifies them on every read, while apply merges live grants into Entitlements.
 */
package com.zendevik.keyboard.core

import java.io.File
import java.math.BigInteger
import java.security.KeyFactory
import java.security.PrivateKey
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.Base64

// ===========================================================================================
//  Offline unlocking — cryptographically signed codes.
// ===========================================================================================
object UnlockCodes {
    /**
     * decode requires this after uppercasing and removing dashes and whitespace.
     */
    const val PREFIX = "SNT"
    private const val VERSION = 1 // version byte baked into every code's body
    /**
     * code is the re-formatted text of the whole body, so different spellings of one code
     * (lowercase, O for 0) give the same string. expiryDay 0 means no expiry.
     */
    class Grant(val id: Long, val items: List<String>, val expiryDay: Int, val code: String)

    /** Catalog in BIT-POSITION ORDER — existing entries must never be reordered or removed
     *  (positions are baked into issued codes). The Pro flag itself is bit 0 of the mask. */
    val ITEMS = listOf(
        "pro", "model_small", "model_large",
        "theme_fog", "theme_ink", "theme_stone", "theme_glacier", "theme_redwood",
        "theme_desert_dusk", "theme_synthwave", "theme_cyber_lime", "theme_tokyo_night", "theme_peach_milk",
        "theme_lavender_haze", "theme_mint_sorbet",
        // positions 15+ — append only, never reorder
        "theme_oled_black", "theme_carbon", "theme_midnight_pro",
        "theme_north_purple_gold", "theme_navy_orange", "theme_crimson_cream", "theme_green_gold",
        "theme_harvest_ember", "theme_cranberry_linen", "theme_golden_hour",
        "theme_evergreen_frost", "theme_nordic_snow", "theme_velvet_ruby",
        "theme_winter_wonderland", "theme_harvest_hearth", "theme_halloween_night", "theme_new_year_fireworks",
        "theme_valentine", "theme_spring_bloom", "theme_summer_beach",
        "theme_northern_lights", "theme_rainy_window", "theme_campfire", "theme_holiday_colors"
    )

    // Code ids that are refused even when their signature is valid.
    val REVOKED: Set<Long> = emptySet()

    /**
     * Fed to the signature before the body in both sign and verify, so a signature made over the
     * body alone will not verify here.
     */
    private val DOMAIN = "SNTU1".toByteArray(Charsets.US_ASCII)

    // Order of the P-256 curve, and half of it for the low-S rule.
    private val N = BigInteger("FFFFFFFF00000000FFFFFFFFFFFFFFFFBCE6FAADA7179E84F3B9CAC2FC632551", 16)
    /**
     * verify refuses any s above this, and sign folds s down to N − s.
     */
    private val HALF_N = N.shiftRight(1)

    // Crockford-style Base32 (no I, L, O, U).
    private const val ALPHA = "0123456789ABCDEFGHJKMNPQRSTVWXYZ"

    /**
     * Base64 of an X.509-encoded EC public key; decoded as verify's default key.
     */
    const val PUBLIC_KEY =
        "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEpzDbqjwaeHFQTA9R8lk4/MtOkQfSMjzuTRJJUD4bpZ5NdnjiQJANmWRMtNqVJXgJ9azoAHC1VXYj2zdN3DEkEw=="

    /**
     * Any failure, including exceptions, yields null.
     */
    fun verify(code: String, publicKey: ByteArray = Base64.getDecoder().decode(PUBLIC_KEY)): Grant? = try {
        val body = decode(code)
        // 71 bytes is the minimum: a 7-byte header plus 64 signature bytes.
        if (body == null || body.size < 7 + 64 || publicKey.isEmpty()) null
        else {
            val sig = body.copyOfRange(body.size - 64, body.size)
            val data = body.copyOfRange(0, body.size - 64)
            val r = BigInteger(1, sig.copyOfRange(0, 32))
            val s = BigInteger(1, sig.copyOfRange(32, 64))
            // With 39 catalog items the mask bound is 7 + (39 + 7) / 8 + 8 = 20 data bytes.
            when {
                // r must lie in 1..N−1 and s in 1..HALF_N, so each body has exactly one accepted
                // signature.
                data[0].toInt() != VERSION || r.signum() <= 0 || s.signum() <= 0 ||
                r >= N || s > HALF_N -> null
                // growth-proof mask bound: version(1)+id(4)+expiry(2) + mask covering the CURRENT catalog,
                // +8 bytes of headroom. Codes carrying newer-catalog bits still verify, but only bits
                // within this app's ITEMS become items, so old apps can never grant unknown extras.
                data.size > 7 + (ITEMS.size + 7) / 8 + 8 -> null
                // sign emits the shortest mask, e.g. only item 3 gives the single byte 0x08. A
                // 7-byte body passes this check but yields no items and is refused below.
                data.size != 7 && data.last() == 0.toByte() -> null // canonical encoding (shortest mask)
                else -> {
                    // der(r, s) rebuilds the DER form the Java API expects from the fixed 64-byte
                    // form.
                    val ok = Signature.getInstance("SHA256withECDSA").apply {
                        initVerify(KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(publicKey)))
                        update(DOMAIN); update(data)
                    }.verify(der(r, s))
                    if (!ok) null else {
                        // The id is big-endian in bytes 1–4, read as unsigned up to 0xFFFFFFFF.
                        val id = ((data[1].toLong() and 0xFF) shl 24) or ((data[2].toLong() and 0xFF) shl 16) or
                            ((data[3].toLong() and 0xFF) shl 8) or (data[4].toLong() and 0xFF)
                        // The expiry is big-endian in bytes 5–6 (0..65535), compared in apply
                        // against days since the epoch.
                        val expiryDay = ((data[5].toInt() and 0xFF) shl 8) or (data[6].toInt() and 0xFF)
                        val items = mutableListOf<String>()
                        // Item i is bit i % 8 of byte 7 + i / 8, e.g. i = 10 is bit 2 of byte 8.
                        // Bits past ITEMS are ignored.
                        for (i in ITEMS.indices) {
                            val b = 7 + i / 8
                            if (b < data.size && ((data[b].toInt() shr (i % 8)) and 1) == 1) items.add(ITEMS[i])
                        }
                        if (id in REVOKED || items.isEmpty()) null else Grant(id, items, expiryDay, format(body))
                    }
                }
            }
        }
    } catch (e: Exception) { null }

    /** Floor-enforcing combiner: only ever ADDS (pro never removed; others are sticky). Expired
     *  grants are ignored. source becomes "code" only when it was "none". */
    fun apply(base: Entitlements, grants: List<Grant>, today: Long = System.currentTimeMillis() / 86_400_000L): Entitlements {
        val live = grants.filter { it.expiryDay == 0 || today <= it.expiryDay }
        if (live.isEmpty()) return base
        val products = base.products.toMutableSet(); var pro = base.pro
        for (g in live) for (item in g.items) {
            // Only a non-expiring pro grant adds the lifetime product id; a timed one just sets
            // pro.
            if (item == "pro") { if (g.expiryDay == 0) products.add("sentrite_pro_lifetime"); pro = true }
            else products.add(item)
        }
        val source = if (base.source == "none") "code" else base.source
        return Entitlements.copy(base, pro, products, source, 4)
    }

    /** Redeemed-code store: re-verifies at read time; expiry is enforced when combined. */
    class Store(val file: File, private val publicKey: ByteArray? = null) {
        private fun check(code: String): Grant? = if (publicKey != null) verify(code, publicKey) else verify(code)
        /**
         * Blank lines are skipped and invalid or revoked codes are dropped; a read error gives an
         * empty list.
         */
        fun grants(): List<Grant> = try {
            if (!file.exists()) emptyList() else file.readLines().mapNotNull { it.trim().takeIf(String::isNotEmpty)?.let(::check) }
        } catch (e: Exception) { emptyList() }
        /**
         * Synchronized on this instance so that check-then-append is not interleaved among its
         * callers. Redeeming the same code twice leaves one line, and the grant is returned both
         * times.
         */
        @Synchronized fun redeem(code: String): Grant? {
            val g = check(code) ?: return null
            if (g.code !in grants().map { it.code }) { file.parentFile?.mkdirs(); file.appendText(g.code + "\n") }
            return g
        }
    }

    // ── crockford base32 (no padding) ────────────────────────────────────────────────────
    fun format(raw: ByteArray): String {
        var bits = 0; var value = 0; val sb = StringBuilder()
        for (b in raw) { value = (value shl 8) or (b.toInt() and 0xFF); bits += 8
            while (bits >= 5) { sb.append(ALPHA[(value shr (bits - 5)) and 31]); bits -= 5; value = value and ((1 shl bits) - 1) } }
        if (bits > 0) sb.append(ALPHA[(value shl (5 - bits)) and 31])
        return PREFIX + sb.chunked(5).joinToString("") { "-$it" }
    }

    /**
     * Accepts lowercase letters, dashes, spaces and O/I/L aliases. It rejects 5 or more leftover
     * bits or nonzero padding, e.g. "SNT-ZW" decodes to 1020 over 10 bits, writes 255 and leaves 0
     * over 2 bits, giving [0xFF].
     */
    fun decode(code: String): ByteArray? {
        val clean = code.uppercase().filterNot { it.isWhitespace() || it == '-' }
        if (!clean.startsWith(PREFIX)) return null
        val s = clean.substring(PREFIX.length).map { c -> when (c) { 'O' -> '0'; 'I', 'L' -> '1'; else -> c } }.joinToString("")
        val out = java.io.ByteArrayOutputStream(); var bits = 0; var value = 0
        for (c in s) { val idx = ALPHA.indexOf(c); if (idx < 0) return null
            value = (value shl 5) or idx; bits += 5
            if (bits >= 8) { bits -= 8; out.write((value shr bits) and 0xFF); value = value and ((1 shl bits) - 1) } }
        return if (bits >= 5 || value != 0) null else out.toByteArray()
    }

    // ── high-S twin of a code: same body, s replaced by N − s ───────
    fun highSTwin(code: String): String {
        val body = decode(code)!!
        val s = BigInteger(1, body.copyOfRange(body.size - 32, body.size))
        val data = body.copyOfRange(0, body.size - 32)
        val hi = N.subtract(s)
        return format(data + fixed32(hi))
    }

    // ===========================================================================================
    //  SIGNER — needs the private key.
    // ===========================================================================================
    private fun unDer(der: ByteArray): Pair<BigInteger, BigInteger> {
        // Skips the SEQUENCE header, including long-form length bytes, then reads each INTEGER as
        // tag, one length byte and value bytes.
        var i = 2; if ((der[1].toInt() and 0x80) != 0) i += der[1].toInt() and 0x7F
        fun int(): BigInteger { val len = der[i + 1].toInt(); i += 2
            val be = der.copyOfRange(i, i + len); i += len; return BigInteger(1, be) }
        return Pair(int(), int())
    }
    /**
     * toByteArray gives minimal two's complement with a leading zero when the top bit is set,
     * matching DER for positive integers.
     */
    private fun derInt(n: BigInteger): ByteArray { val be = n.toByteArray(); return byteArrayOf(0x02, be.size.toByte()) + be }
    private fun der(r: BigInteger, s: BigInteger): ByteArray {
        // r and s of at most 33 bytes each keep the total within a one-byte short-form length.
        val seq = derInt(r) + derInt(s); return byteArrayOf(0x30, seq.size.toByte()) + seq
    }
    /**
     * Drops a leading sign byte from 33-byte values and left-pads shorter ones with zeros.
     */
    private fun fixed32(n: BigInteger): ByteArray {
        val be = n.toByteArray()
        return if (be.size >= 32) be.copyOfRange(be.size - 32, be.size)
        else ByteArray(32 - be.size) + be
    }

    fun sign(key: PrivateKey, id: Long, items: List<String>, expiryDay: Int): String {
        require(id in 0..0xFFFFFFFFL && expiryDay in 0..0xFFFF) { "id/expiry out of range" }
        // Unknown names fail; a duplicate name just sets the same bit again.
        val idxes = items.map { n -> ITEMS.indexOf(n).also { require(it >= 0) { "unknown item $n" } } }
        // An empty item list gives no mask and a 7-byte body, which verify refuses.
        val maskBytes = idxes.maxOrNull()?.let { it / 8 + 1 } ?: 0
        val mask = ByteArray(maskBytes)
        for (i in idxes) mask[i / 8] = (mask[i / 8].toInt() or (1 shl (i % 8))).toByte()
        val data = byteArrayOf(VERSION.toByte(), (id shr 24).toByte(), (id shr 16).toByte(), (id shr 8).toByte(), id.toByte(), (expiryDay shr 8).toByte(), expiryDay.toByte()) + mask
        // Java returns DER; unDer pulls out r and s.
        val (r, sLow) = unDer(Signature.getInstance("SHA256withECDSA").apply { initSign(key); update(DOMAIN); update(data) }.sign())
        // Both s and N − s are valid ECDSA values, and only the low one passes verify.
        val s = if (sLow > HALF_N) N.subtract(sLow) else sLow
        return format(data + fixed32(r) + fixed32(s))
    }
}
