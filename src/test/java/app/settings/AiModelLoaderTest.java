/*
 * Robolectric tests of on-device AI model handling. The first writes a TinyLm model folder, marks
 * it active in the "kb" preferences, and checks through the static AiModelLoader.model field which
 * ABI and second-argument combinations give a loaded model. The second builds a split model pack
 * whose manifest carries SHA-256 digests, corrupts one part, and feeds it through the Settings
 * document picker. The import runs off the main thread, so the test polls for its toast.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;

import com.zendevik.keyboard.SettingsActivity;
import com.zendevik.keyboard.core.ModelStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AiModelLoaderTest {

    /** The chosen model loads only with the AI on and where ONNX Runtime has a library for the device's ABI. */
    @Test public void chosenModelLoadsWhereTheRuntimeRuns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TinyLm.writeFolder(new File(app.getFilesDir(), "models/tiny"));
        app.getSharedPreferences("kb", 0).edit().putString("activeModel", "tiny").commit();
        // ReflectionHelpers rewrites Build.SUPPORTED_ABIS; with only the 32-bit ARM ABI listed,
        // loadModel leaves model null.
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", new String[]{"armeabi-v7a"});
        AiModelLoader.loadModel(app, 2);
        assertNull(AiModelLoader.model);
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", new String[]{"arm64-v8a"});
        AiModelLoader.loadModel(app, 0);
        assertNull(AiModelLoader.model);
        // On arm64-v8a, a second argument of 0 leaves model null while 3 loads it.
        // AiModelLoader.model is static, so each assertion sees the result of the preceding call.
        AiModelLoader.loadModel(app, 3);
        assertNotNull(AiModelLoader.model);
        assertEquals("tiny:4", AiModelLoader.modelKey);
        // Running a StaticActionRunnable built with 0 leaves model null afterwards.
        new StaticActionRunnable(0).run();
        assertNull(AiModelLoader.model);
    }

    /** A model pack picked in Settings → AI models is rebuilt from its parts; a damaged part is refused. */
    @Test public void damagedPackPartIsRefused() throws Exception {
        SettingsActivity act = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        File dir = new File(act.getCacheDir(), "picked");
        dir.mkdirs();
        // With VOCAB.length = 40, the embedding initializer alone is 40 × 40 × 4 = 6400 bytes, so
        // the model is larger than 1000 and p2 is not empty.
        byte[] model = TinyLm.build(TinyLm.VOCAB.length, 2, 4, new float[TinyLm.VOCAB.length * TinyLm.VOCAB.length]);
        byte[] tokenizer = "{}".getBytes();
        byte[] all = new byte[model.length + tokenizer.length];
        System.arraycopy(model, 0, all, 0, model.length);
        System.arraycopy(tokenizer, 0, all, model.length, tokenizer.length);
        // The pack is the model bytes followed by the two tokenizer bytes, split at byte 1000 into
        // two parts.
        byte[] p1 = Arrays.copyOfRange(all, 0, 1000), p2 = Arrays.copyOfRange(all, 1000, all.length);
        Files.write(new File(dir, "tiny.kbpack.json").toPath(), ("{\"id\":\"tiny\",\"name\":\"Tiny\",\"files\":["
                + entry("tiny.onnx", model) + "," + entry("tokenizer.json", tokenizer) + "],\"parts\":["
                + entry("tiny.kbpack.001", p1) + "," + entry("tiny.kbpack.002", p2) + "]}").getBytes());
        // The manifest already holds the digest of the intact p1, so flipping one bit afterwards
        // makes the written part disagree with its listed sha256.
        p1[500] ^= 1;
        Files.write(new File(dir, "tiny.kbpack.001").toPath(), p1);
        Files.write(new File(dir, "tiny.kbpack.002").toPath(), p2);

        new SettingsPageAction(act, 10).invoke();
        Intent picker = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        Intent result = new Intent();
        // One ClipData carries the manifest and both part files, as a multi-select pick returns
        // them.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(new File(dir, "tiny.kbpack.json")));
        clip.addItem(new ClipData.Item(Uri.fromFile(new File(dir, "tiny.kbpack.001"))));
        clip.addItem(new ClipData.Item(Uri.fromFile(new File(dir, "tiny.kbpack.002"))));
        result.setClipData(clip);
        shadowOf(act).receiveResult(picker, Activity.RESULT_OK, result);
        awaitToast();
        assertEquals("Not added: tiny.kbpack.001 is damaged (checksum mismatch)", ShadowToast.getTextOfLatestToast());
        assertTrue(new ModelStore(new File(act.getFilesDir(), "models")).listModels().isEmpty());
        // A picked part that can no longer be read: the error is shown and the progress dialog goes.
        new File(dir, "tiny.kbpack.001").delete();
        // Clearing the old toast is needed; otherwise awaitToast would return at once on the
        // previous message.
        ShadowToast.reset();
        shadowOf(act).receiveResult(picker, Activity.RESULT_OK, result);
        awaitToast();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Not added: "));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Runs the main looper until the import's toast is shown (the import runs on a background thread). */
    private static void awaitToast() throws InterruptedException {
        // Polls at most 600 × 20 ms, about 12 s, idling the main looper each time so work posted
        // from the import thread can run; if no toast appears, the assertions that follow fail.
        for (int i = 0; i < 600 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Builds one manifest entry object with name, byte size and the SHA-256 digest, hex-encoded
     * with AiModelLoader.toHex.
     */
    private static String entry(String name, byte[] data) throws Exception {
        return "{\"name\":\"" + name + "\",\"size\":" + data.length + ",\"sha256\":\""
                + AiModelLoader.toHex(MessageDigest.getInstance("SHA-256").digest(data)) + "\"}";
    }
}
