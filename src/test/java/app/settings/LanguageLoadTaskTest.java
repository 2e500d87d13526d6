/*
 * Writes an imported French word list and display name into the languages directory, preloads it
 * as "fr", and checks the known words, the spelling suggestion, the dictionary switch through the
 * static language field, and the language listing.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.Lang;
import com.zendevik.keyboard.core.SuggestionEngine2;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanguageLoadTaskTest {

    @Test
    public void anotherLanguageFromImportedWordList() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File dir = UserDataStore.getLanguagesDir(app);
        dir.mkdirs();
        // an imported list: bare words, "word count" and "word<TAB>count" lines
        StringBuilder list = new StringBuilder("bonjour\t500\nmerci 400\nmaison\nété\t90\nete\t2\n");
        // Appends the bare words mot0 to mot99, so the list has 105 lines in all.
        for (int i = 0; i < 100; i++) list.append("mot").append(i).append('\n');
        CoreUtilKt.writeText(new File(dir, "fr.txt"), list.toString());
        CoreUtilKt.writeText(new File(dir, "fr.name"), "Français\n");

        UserDataStore.preloadDictionary(app, null, "fr");
        // Polls up to 100 × 50 ms, 5 s, for the "fr" entry in the static dictionaries map.
        for (int i = 0; i < 100 && !UserDataStore.dictionaries.containsKey("fr"); i++) Thread.sleep(50);
        SuggestionEngine2 fr = UserDataStore.dictionaries.get("fr");
        assertTrue(fr.isKnownWord("merci") && fr.isKnownWord("maison") && fr.isKnownWord("été"));
        // the bare ASCII form is dropped when its accented form is 20 times as common
        assertFalse(fr.isKnownWord("ete"));
        assertEquals("bonjour", fr.getSuggestions(1, "bonjuor").get(0).word);
        UserDataStore.language = "fr";
        assertSame(fr, UserDataStore.currentDictionary());
        // language is static, so it is set back to "en" for any code that runs after this test.
        UserDataStore.language = "en";
        List<Lang> langs = UserDataStore.listLanguages(app);
        // The name comes from fr.name without its trailing newline.
        assertEquals("Français", langs.get(0).name);
    }
}
