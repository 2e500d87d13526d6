/*
 * Runnable that forwards its two strings to ZendevikIME.runStringTask when kind is 0, and to
 * runStringTaskSecond for any other kind.
 */
package app.keyboard.view;

import com.zendevik.keyboard.ime.ZendevikIME;

/** Two strings + int carrier; the kind selects the ZendevikIME callback. */
public final class ImeStringTask implements Runnable {
    public final int kind; public final String first; public final String second;
    /**
     * The constructor takes kind between the two strings.
     */
    public ImeStringTask(String first, int kind, String second){this.kind=kind;this.first=first;this.second=second;}
    @Override public void run(){switch(kind){
        case 0: ZendevikIME.runStringTask(first,second);return;
        default: ZendevikIME.runStringTaskSecond(first,second);return;}
    }
}
