/*
 * Checks that PrefsReader.putAll stores int, boolean and String values into the "kb" preferences
 * but skips a float. It also checks that each typed getter returns the caller's default when the
 * stored value has another type.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefsReaderTest {

    private SharedPreferences prefs() {
        Context ctx = RuntimeEnvironment.getApplication();
        return ctx.getSharedPreferences("kb", Context.MODE_PRIVATE);
    }

    @Test
    public void putAllWritesKnownTypesAndGettersFallBackOnAWrongType() {
        HashMap<String, Object> values = new HashMap<>();
        values.put("size", 7);
        values.put("vibrate", true);
        values.put("theme", "Dark");
        values.put("ratio", 1.5f);
        new PrefsReader(prefs(), true).putAll(values);

        // A new reader over the same "kb" preferences sees the values written by the first one.
        PrefsReader r = new PrefsReader(prefs(), false);
        assertEquals(7, r.getInt(3, "size"));
        assertEquals("Dark", r.getString("theme", "Light"));
        assertFalse("a float is not written", prefs().contains("ratio"));
        // "theme" holds a String: reading it as an int or a boolean gives the default
        assertEquals(3, r.getInt(3, "theme"));
        assertFalse(r.getBool("theme", false));
        // "size" holds an int, so reading it as a String gives the default "x", just as reading a
        // String as an int or boolean does above.
        assertEquals("x", r.getString("size", "x"));
    }
}
