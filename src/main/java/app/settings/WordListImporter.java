/*
 * One Runnable class for three separate jobs chosen by kind. Kind 0 and kinds above 1 cast their
 * four stored objects and forward them to SettingsActivity.importBackground2 or
 * ZendevikIME.revertUndo. Kind 1, built by the four-argument constructor, reads a picked file, counts
 * lines whose first token contains a letter, and writes the language files only when there are at
 * least 100. Every outcome of kind 1, success or error, becomes one message that is handed to the
 * UI thread through runOnUiThread.
 */
package app.settings;

import android.net.Uri;
import android.widget.EditText;

import com.zendevik.keyboard.SettingsActivity;
import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.SuggestionEngine2;
import com.zendevik.keyboard.core.ThemeSpec;
import com.zendevik.keyboard.ime.ZendevikIME;

import app.keyboard.view.ReplacementRule;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.collections.CollectionsKt;
import kotlin.io.TextStreamsKt;
import kotlin.sequences.SequencesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

/**
 * Background work for settings and the IME; kind 1 imports a word list file
 * as a new language and reports the result on the UI thread.
 */
public final class WordListImporter implements Runnable {

    public final int kind;
    /**
     * Generic slots reused by every kind. For kind 1, name holds the language code used as the
     * file stem, uri the content Uri, text the EditText with the display name, and target the
     * SettingsActivity.
     */
    public final Object name;
    public final Object uri;
    public final Object text;
    public final Object target;

    public WordListImporter(Object name, Object uri, Object text, Object target, int kind) {
        this.kind = kind;
        this.name = name;
        this.uri = uri;
        this.text = text;
        this.target = target;
    }

    public WordListImporter(SettingsActivity settingsActivity, Uri uri, String code, EditText editText) {
        // The arguments are stored in a different order than they are passed: code goes to name,
        // editText to text, and the activity to target.
        this(code, uri, editText, settingsActivity, 1);
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        Object text = this.text;
        Object uri = this.uri;
        Object name = this.name;
        switch (kind) {
            case 0:
                SettingsActivity.importBackground2((String) name, (ThemeSpec) uri, (File) text, (SettingsActivity) target);
                return;
            case 1:
                SettingsActivity activity = (SettingsActivity) target;
                android.net.Uri uri2 = (Uri) uri;
                String str = (String) name;
                EditText editText = (EditText) text;
                CoreUtilKt.checkParameterNotNull(activity, "this$0");
                CoreUtilKt.checkParameterNotNull(uri2, "$uri");
                CoreUtilKt.checkParameterNotNull(str, "$c");
                CoreUtilKt.checkParameterNotNull(editText, "$name");
                String msg;
                // Any throwable from opening, reading or writing is caught below, logged, and
                // turned into "Not added: " followed by the throwable's message or, if there is
                // none, its class name.
                try {
                    InputStream stream = activity.getContentResolver().openInputStream(uri2);
                    CoreUtilKt.checkNotNull(stream);
                    Charset charset = Charsets.UTF_8;
                    BufferedReader reader = new BufferedReader(new InputStreamReader(stream, charset), 8192);
                    List pl;
                    try {
                        // At most 400000 lines are read
                        pl = SequencesKt.toList(SequencesKt.take(TextStreamsKt.lineSequence(reader), 400000));
                    } catch (Throwable readError) {
                        CoreUtilKt.closeFinally(reader, readError);
                        throw readError;
                    }
                    // The reader is closed on both paths, with the read error passed along on
                    // failure. Closing the BufferedReader also closes the stream, so the file is
                    // no longer open while the lines are counted.
                    CoreUtilKt.closeFinally(reader, null);
                    // Counts lines whose first token contains a letter
                    int rows = 0;
                    if (!pl.isEmpty()) {
                        Iterator it = pl.iterator();
                        while (it.hasNext()) {
                            String trim = StringsKt.trim((String) it.next()).toString();
                            // Tokens are split on runs of tabs and spaces, so "hello\t42" gives
                            // the first token "hello".
                            Pattern compile = Pattern.compile("[\t ]+");
                            CoreUtilKt.checkNotNullExpression(compile, "compile(...)");
                            CoreUtilKt.checkParameterNotNull(trim, "input");
                            Matcher matcher = compile.matcher(trim);
                            List parts;
                            // With no separator the whole line is one token; otherwise the pieces
                            // between matches are collected, plus the tail after the last match.
                            if (!matcher.find()) {
                                parts = CoreUtilKt.singletonListOf(trim.toString());
                            } else {
                                ArrayList arrayList = new ArrayList(10);
                                int start = 0;
                                do {
                                    arrayList.add(trim.subSequence(start, matcher.start()).toString());
                                    start = matcher.end();
                                } while (matcher.find());
                                arrayList.add(trim.subSequence(start, trim.length()).toString());
                                parts = arrayList;
                            }
                            // A line with an empty first token is not counted. "123 5" is skipped
                            // because its first token has no letter, while "a1" counts.
                            if (!parts.isEmpty() && ((CharSequence) parts.get(0)).length() > 0) {
                                CharSequence term = (CharSequence) parts.get(0);
                                for (int j = 0; j < term.length(); ++j) {
                                    if (Character.isLetter(term.charAt(j))) {
                                        // The count can only become negative through int overflow;
                                        // throwCountOverflow is called then instead of letting it
                                        // wrap.
                                        if (++rows < 0) {
                                            CoreUtilKt.throwCountOverflow();
                                            throw null;
                                        }
                                        // Leaving the loop at the first letter counts each line at
                                        // most once, however many letters its first token has.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // The threshold applies to counted words, not lines: a 150-line file in which
                    // 60 lines are only numbers has 90 words and is refused.
                    if (rows < 100) {
                        msg = "Not added: the file needs at least 100 words (one per line).";
                    } else {
                        UserDataStore store = UserDataStore.INSTANCE;
                        File ldir = UserDataStore.getLanguagesDir(activity);
                        // mkdirs creates the languages directory on the first import and does
                        // nothing when it already exists.
                        ldir.mkdirs();
                        // Every line read is written, not only the counted ones, joined with
                        // newlines into a file named after the code with ".txt".
                        CoreUtilKt.writeText(new File(ldir, str + ".txt"), CollectionsKt.joinToString(pl, "\n", "", "", -1, "...", null));
                        File nameFile = new File(ldir, str + ".name");
                        String title = StringsKt.trim(editText.getText().toString()).toString();
                        // An empty display name falls back to the code in upper case, so "de"
                        // becomes "DE". Locale.ROOT keeps that result the same on any device
                        // language.
                        if (title.length() == 0) {
                            title = str.toUpperCase(Locale.ROOT);
                            CoreUtilKt.checkNotNullExpression(title, "toUpperCase(...)");
                        }
                        CoreUtilKt.writeText(nameFile, title);
                        // The message reads the field again and falls back to the code as typed,
                        // not upper-cased, so the .name file and the message can differ.
                        String display = StringsKt.trim(editText.getText().toString()).toString();
                        if (display.length() == 0) {
                            display = str;
                        }
                        msg = "Added " + display + " (" + rows + " words). Tick it in the list and tap Save.";
                    }
                } catch (Throwable t) {
                    CoreUtilKt.logCrash("language import", t);
                    String m = t.getMessage();
                    msg = "Not added: " + (m != null ? m : t.getClass().getSimpleName());
                }
                // Reached on every path, so each import ends with exactly one message.
                activity.runOnUiThread(new SettingsRunnable(activity, msg, 11));
                return;
            default:
                ZendevikIME.revertUndo((SuggestionEngine2) name, (List) uri, (ZendevikIME) text, (ReplacementRule) target);
        }
    }
}
