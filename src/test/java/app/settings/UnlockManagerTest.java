/*
 * Robolectric tests of the settings store page and purchase restore: each test opens
 * SettingsActivity on its "store" page, or starts the keyboard service, and clicks views found by
 * their visible text. It then checks toasts, started intents, files on disk and the entitlements
 * held in ThemeState. UnlockManager's initialized flag and ThemeState.currentTheme are static and
 * so shared between tests; openStore and forget reset both around every test. Restore and start-up
 * queries run on UserDataStore.executor, so settle waits for that work and then drains the main
 * looper before anything is asserted. installCompanion makes a package signed like the app and
 * registers its provider authority, so content queries reach whichever provider the test then
 * builds.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.keyboard.unlock.EntitlementsProvider;
import com.zendevik.keyboard.SettingsActivity;
import com.zendevik.keyboard.core.Entitlements;
import com.zendevik.keyboard.core.ThemeState;
import com.zendevik.keyboard.ime.ZendevikIME;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnlockManagerTest {
    /**
     * Rebuilt in openStore for every test; all lookups and clicks search its root view.
     */
    private SettingsActivity act;

    @Before
    public void openStore() {
        // Statics outlive a test in the sandbox: start each one as a fresh process would.
        UnlockManager.INSTANCE.setInitialized(false);
        ThemeState.currentTheme = Entitlements.NONE;
        act = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        act.open("store", false);
    }

    @Test
    public void planIsFreeAndStoreListsThemesWithPrices() {
        // Snapshot of the page as first shown; later checks that need the page after a click call
        // texts(act.root) again instead of reusing this list.
        List<String> texts = texts(act.root);
        assertTrue(texts.contains("Free plan."));
        // Without the companion, buying opens its store listing.
        click("Get Pro / buy themes (Sentrite Unlock)");
        // No companion package is installed in this test, so the click starts a view intent for
        // the market listing rather than any purchase flow.
        Intent buy = shadowOf(act).getNextStartedActivity();
        assertEquals("market://details?id=com.example.keyboard.unlock", buy.getDataString());
        assertEquals("com.android.vending", buy.getPackage());
        // Read from the start-up snapshot, so the priced listing was already on the page before
        // any click.
        assertTrue(texts.contains("Fog · $0.99\nSoft grey keys on a plain grey background."));
        // The bundled pack zip was installed at start-up.
        assertTrue(new File(act.getFilesDir(), "packs/fog/pack.json").exists());
        // Unpaid, the installed paid theme isn't applied (the store stays open); bought, it is.
        click("Fog · $0.99\nSoft grey keys on a plain grey background.");
        // Without a theme_fog product in the current entitlements, clicking the listing records no
        // active theme.
        assertEquals("", act.getS().activeTheme);
        assertTrue(texts(act.root).contains("Free plan."));
        // Grants only the theme_fog product and not Pro, set straight on the shared static; the
        // same click must now apply the theme.
        ThemeState.currentTheme = new Entitlements(false, java.util.Set.of("theme_fog"), 0L, "code");
        click("Fog · $0.99\nSoft grey keys on a plain grey background.");
        assertEquals("Fog", act.getS().activeTheme);
        // Applying the pack also changes the settings screen's own background colour.
        assertEquals(0xFF5E6670, act.appTheme.bg);
        // Clicking this label makes a further priced theme appear in the list.
        click("Neon");
        assertTrue(texts(act.root).contains("Synthwave · $1.49\nMagenta and cyan keys on deep purple."));
    }

    @Test
    public void typedUnlockCodeIsRefusedAndUnlocksNothing() {
        // find matches a view's hint as well as its text, so the empty code field is found by its
        // hint.
        EditText code = (EditText) find(act.root, "Enter unlock code (SNT-…)");
        // A code of the expected shape; it must still be refused, leave no unlock-codes.txt behind
        // and leave the plan at NONE.
        code.setText("SNT-00000-00000-00000");
        click("Enter unlock code");
        assertEquals("That code isn't valid. Check it and try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(act.getFilesDir(), "unlock-codes.txt").exists());
        assertEquals(Entitlements.NONE, ThemeState.activeTheme());
    }

    @Test
    public void restorePurchasesReportsWhatTheCompanionAnswers() throws Exception {
        // Restore runs off the main thread, so settle must run before the toast exists.
        click("Restore purchases");
        settle();
        assertEquals("Example Companion isn't installed (or isn't the official one).", ShadowToast.getTextOfLatestToast());

        // The stand-in companion, installed and signed like this app, answers unpaid.
        ProviderInfo info = installCompanion(act);
        // Registers a provider under the companion's authority that answers with no products.
        Robolectric.buildContentProvider(EntitlementsProvider.class).create(info);

        click("Restore purchases");
        settle();
        assertEquals("Purchases synced from Example Companion.", ShadowToast.getTextOfLatestToast());
        assertFalse(ThemeState.activeTheme().pro);
        assertTrue(ThemeState.activeTheme().products.isEmpty());
        // The source "companion" shows the plan came from the provider's answer and not from local
        // state.
        assertEquals("companion", ThemeState.activeTheme().source);
        assertTrue(texts(act.root).contains("Free plan."));

        // A paid answer, which only a test gives, is stored and read back as Pro.
        Robolectric.buildContentProvider(PaidCompanion.class).create(info);
        click("Restore purchases");
        settle();
        assertTrue(ThemeState.activeTheme().pro);
        // The status line ends in a sync time that changes between runs, so only its fixed start
        // is checked.
        assertTrue(texts(act.root).stream().anyMatch(t -> t.startsWith("Sentrite Pro is active. Last synced")));
    }

    @Test
    public void keyboardStartAsksTheCompanion() throws Exception {
        // Starting the service alone must trigger the provider query; idling the looper and then
        // settle lets its posted and background work complete.
        Robolectric.buildContentProvider(EntitlementsProvider.class).create(installCompanion(act));
        Robolectric.buildService(ZendevikIME.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        assertEquals("companion", ThemeState.activeTheme().source);
        assertFalse(ThemeState.activeTheme().pro);
    }

    /** Installs the companion signed like this app and registers its provider; the caller creates
     * the stand-in that answers. */
    public static ProviderInfo installCompanion(android.content.Context ctx) {
        // The app's own package and the companion get the same signature, so the two packages'
        // signatures match.
        Signature sig = new Signature("0102");
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).signatures = new Signature[]{sig};
        PackageInfo companion = new PackageInfo();
        companion.packageName = "com.example.keyboard.unlock";
        companion.signatures = new Signature[]{sig};
        shadowOf(ctx.getPackageManager()).installPackage(companion);
        ProviderInfo info = new ProviderInfo();
        // Content queries to this authority resolve to whichever provider the caller then builds
        // with this info.
        info.authority = "com.example.keyboard.unlock.entitlements";
        info.packageName = companion.packageName;
        info.name = EntitlementsProvider.class.getName();
        shadowOf(ctx.getPackageManager()).addOrUpdateProvider(info);
        return info;
    }

    /**
     * Answers every query, whatever its uri or arguments, with one "product" row naming the
     * lifetime Pro product; the app reads that as Pro.
     */
    public static class PaidCompanion extends EntitlementsProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor c = new MatrixCursor(new String[]{"product"});
            c.addRow(new Object[]{"sentrite_pro_lifetime"});
            return c;
        }
    }

    /**
     * Resets the same statics as openStore, so tests run after this one start from the free plan.
     */
    @After
    public void forget() {
        UnlockManager.INSTANCE.setInitialized(false);
        ThemeState.currentTheme = Entitlements.NONE;
    }

    /**
     * Queues an empty task behind the work already on UserDataStore.executor and waits up to 60
     * seconds for it, throwing on timeout; then idles the main looper so callbacks posted by that
     * work run.
     */
    private void settle() throws Exception {
        FutureTask<Object> marker = new FutureTask<>(() -> null);
        UserDataStore.executor.execute(marker);
        marker.get(60, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idling runs whatever the click posts to the main thread; executor work still needs settle.
     */
    private void click(String label) {
        find(act.root, label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search returning the first TextView whose text or hint equals text exactly, or
     * null when none matches; a missing hint becomes the string "null" and so matches only that
     * text.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && (text.contentEquals(((TextView) v).getText()) || text.contentEquals(String.valueOf(((TextView) v).getHint())))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /**
     * Pre-order list of the text of every TextView in the tree, EditText fields included.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
