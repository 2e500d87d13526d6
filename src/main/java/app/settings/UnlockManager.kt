/*
 * Sets up purchase state at startup and opens the companion unlock app. initEntitlements runs once
 * per process, and again after syncCompanion. It records whether the app is debuggable, reads stored entitlements from a file and
 * applies unlock-code grants. It then loads the bundled catalog and reloads theme packs, with each
 * of these steps isolated so one failure doesn't block the others. loadCatalog fills
 * ThemeCatalog.themes from an asset JSON and installs the bundled pack zips only while its marker
 * file is missing. openUnlockApp chooses between launching the unlock app and opening its store
 * listing.
 */
package app.settings

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import com.zendevik.keyboard.SettingsActivity
import com.zendevik.keyboard.core.CatalogItem
import com.zendevik.keyboard.core.Entitlements
import com.zendevik.keyboard.core.JsonParser
import com.zendevik.keyboard.core.ThemePackManager
import com.zendevik.keyboard.core.ThemeCatalog
import com.zendevik.keyboard.core.ThemeCatalog2
import com.zendevik.keyboard.core.ThemeState
import com.zendevik.keyboard.core.UnlockCodes
import com.zendevik.keyboard.core.logCrash
import com.zendevik.keyboard.core.readFileText
import java.io.File

/** Loads entitlements and bundled theme packs, and opens the Sentrite Unlock app. */
object UnlockManager
{
    @JvmField @Volatile var loadGeneration = 0

    val ENTITLEMENTS_URI: Uri = Uri.parse("content://com.example.keyboard.unlock.entitlements")

    /** True once [initEntitlements] has run. */
    @Volatile var initialized = false

    @JvmStatic fun initEntitlements(ctx: Context) {
        if (initialized) return
        // Set before any work is done, so a failure partway through is not retried on a later
        // call.
        initialized = true
        // Marks the developer build, which unlocks everything.
        ThemeState.systemDark = (ctx.applicationContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        // A missing file passes null to parseEntitlements, expired monthly entries are dropped
        // against the current time, and any exception falls back to Entitlements.DEFAULT_THEME.
        ThemeState.currentTheme = try {
            val f = File(ctx.applicationContext.filesDir, "entitlements.txt")
            parseEntitlements(if (f.exists()) readFileText(f) else null).dropExpiredMonthly(System.currentTimeMillis())
        } catch (e: Throwable) { Entitlements.NONE }

        // Grants from the stored unlock codes are applied to whatever the parsing or the fallback
        // produced.
        ThemeState.currentTheme = UnlockCodes.apply(ThemeState.currentTheme, UnlockCodes.Store(File(ctx.applicationContext.filesDir, "unlock-codes.txt")).grants())
        // Catalog and pack loading are wrapped separately: a failure is logged and initialization
        // still finishes.
        try { loadCatalog(ctx) } catch (t: Throwable) { logCrash("store40", t) }
        try { ThemePackManager.reloadPacks(packsDirectory(ctx)) } catch (t: Throwable) { logCrash("packs", t) }
    }

    /**
     * Asks the companion's provider at [ENTITLEMENTS_URI] for the products it holds (one row each, column "product")
     * when the provider's package is signed like this app, and stores them in entitlements.txt, advancing
     * [loadGeneration]. Either way the next [initEntitlements] loads entitlements again.
     */
    @JvmStatic fun syncCompanion(ctx: Context) {
        try {
            val pm = ctx.packageManager
            val provider = pm.resolveContentProvider(ENTITLEMENTS_URI.authority!!, 0)
            if (provider != null && pm.checkSignatures(ctx.packageName, provider.packageName) == PackageManager.SIGNATURE_MATCH) {
                val products = ctx.contentResolver.query(ENTITLEMENTS_URI, arrayOf("product"), null, null, null)?.use { c ->
                    List(c.count) { c.moveToPosition(it); c.getString(c.getColumnIndexOrThrow("product")) }
                }
                if (products != null) {
                    File(ctx.applicationContext.filesDir, "entitlements.txt").writeText("pro=${products.any { it in ThemeCatalog2.proProductIds }}\nproducts=${products.joinToString(",")}\nupdatedAt=${System.currentTimeMillis()}\nsource=companion\n")
                    loadGeneration++
                }
            }
        } catch (e: Exception) { logCrash("entitlements", e) }
        initialized = false
    }

    /** Loads the theme catalog, then installs the bundled pack zips unless the marker file already exists. */
    fun loadCatalog(context: Context) {
        val am = context.assets
        val text = am.open("store40/catalog.json").bufferedReader(Charsets.UTF_8).use { it.readText() }
        val parser = JsonParser(text)
        val root = parser.parse()
        parser.expectEnd()
        val catalog = root as? Map<*, *>
        // A non-object root or a missing themes list gives an empty catalog. Entries that aren't
        // objects, or whose id is absent or lacks the theme_ prefix, are skipped.
        ThemeCatalog.themes = if (catalog == null) emptyList<CatalogItem>() else ((catalog["themes"] as? List<*>) ?: emptyList<Any?>()).mapNotNull { entry ->
            val item = entry as? Map<*, *> ?: return@mapNotNull null
            val id = item["id"] as? String
            if (id == null || !id.startsWith("theme_")) return@mapNotNull null
            // Pack file name without folder and ".zip"; falls back to the id without its "theme_" prefix.
            val packName = ((item["pack"] as? String) ?: "").substringAfterLast('/').removeSuffix(".zip").ifEmpty { id.removePrefix("theme_") }
            // A missing name defaults to the pack name, a missing price to 0.0 and other text
            // fields to empty; e.g. id theme_neon with no pack gets pack name neon and is shown as
            // neon.
            CatalogItem(
                id,
                packName,
                item["name"] as? String ?: packName,
                item["category"] as? String ?: "",
                (item["price"] as? Number)?.toDouble() ?: 0.0,
                item["tier"] as? String ?: "",
                item["description"] as? String ?: ""
            )
        }
        val packsDir = packsDirectory(context)
        val marker = File(packsDir, ".store40-189")
        // Catalog parsing runs on every call, but zips are installed only while this exact marker
        // is absent.
        if (marker.exists()) return
        for (name in am.list("store40") ?: emptyArray()) {
            if (!name.endsWith(".zip")) continue
            try {
                am.open("store40/$name").use { ThemePackManager.installPack(it, packsDir) }
            } catch (t: Throwable) {
                ProcessDiagnostics.log(context, "store40 $name: ${t.message}")
            }
        }
        // Removes every marker file starting with .store40- before writing the current one, so a
        // changed marker name triggers one reinstall and only one marker remains.
        packsDir.listFiles()?.filter { it.name.startsWith(".store40-") }?.forEach { it.delete() }
        marker.writeText("ok")
    }

    fun openUnlockApp(ctx: SettingsActivity, screen: String?): Boolean {
        fun marketIntent() = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.keyboard.unlock"))
            .setPackage("com.android.vending")
        // The unlock app is launched directly only when it has a launch intent and is signed with
        // the same key as this app. Otherwise, or if the package lookup throws, the store listing
        // is used, and screen is passed only in the direct case.
        val intent = ctx.packageManager.getLaunchIntentForPackage("com.example.keyboard.unlock")?.let {
            try {
                ctx.packageManager.getPackageInfo("com.example.keyboard.unlock", 0)
                if (ctx.packageManager.checkSignatures(ctx.packageName, "com.example.keyboard.unlock") == PackageManager.SIGNATURE_MATCH)
                    it.putExtra("screen", screen)
                else marketIntent()
            } catch (e: Exception) { marketIntent() }
        } ?: marketIntent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // If the chosen intent can't start, retries the store URI without limiting it to the Play
        // Store package; returns false only when both attempts fail.
        return try { ctx.startActivity(intent); true } catch (e: Exception) {
            try { ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.keyboard.unlock")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)); true }
            catch (e: Exception) { false }
        }
    }

    /** Reads entitlements.txt: "key=value" lines for pro, products (comma-separated), updatedAt (ms) and source; null is NONE. */
    fun parseEntitlements(text: String?): Entitlements {
        if (text == null) return Entitlements.NONE
        val v = text.lines().filter { '=' in it }.associate { it.substringBefore('=').trim() to it.substringAfter('=').trim() }
        return Entitlements(v["pro"] == "true", v["products"].orEmpty().split(',').filter { it.isNotBlank() }.toSet(), v["updatedAt"]?.toLongOrNull() ?: 0L, v["source"] ?: "file")
    }

    // Shared by catalog installation and pack reload, so both use the same folder under the app's
    // files.
    fun packsDirectory(ctx: Context) = File(ctx.applicationContext.filesDir, "packs")
}
