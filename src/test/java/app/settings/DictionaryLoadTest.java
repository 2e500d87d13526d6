/*
 * Checks that the English SuggestionEngine2 loaded from the app assets corrects "helo" to "hello"
 * and holds pair, auxiliary-score and proper-noun data.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zendevik.keyboard.core.SuggestionEngine2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DictionaryLoadTest {

    @Test
    public void englishEngineLoadsFromTheAssets() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        UserDataStore.INSTANCE.scheduleDictionaryLoad(app);
        // Polls up to 200 × 50 ms, 10 s, until the static cachedDictionary is set;
        // currentDictionary is called even if it never is.
        for (int i = 0; i < 200 && UserDataStore.cachedDictionary == null; i++) Thread.sleep(50);
        SuggestionEngine2 e = UserDataStore.currentDictionary();
        assertEquals("hello", e.getSuggestions(1, "helo").get(0).word);
        assertTrue(e.lexicon.isKnownPair("see", "you"));        // ngrams.dat
        assertTrue(e.lexicon.auxScore("2 i can't") > 0);         // tatoeba.dat
        assertTrue(e.lexicon.auxKeySet.contains("london"));      // propers.txt
    }
}
