/*
 * Lets the IME post its static entry points to a handler as Runnables without a class for each
 * one: the action code picks which ZendevikIME method receives the stored ime.
 */
package app.keyboard.view;

import com.zendevik.keyboard.ime.ZendevikIME;

/** Runs one of the IME's deferred actions, selected by {@link #action}. */
public final class ImeActionRunnable implements Runnable {
    public final int action;
    public final ZendevikIME ime;

    public ImeActionRunnable(int action, ZendevikIME ime) {
        this.action = action;
        this.ime = ime;
    }

    @Override public void run() {
        switch (action) {
            case 0:  ZendevikIME.runPendingInit(ime);  break;
            case 1:  ZendevikIME.afterCreate(ime); break;
            case 2:  ZendevikIME.onCreateDone(ime); break;
            case 3:  ZendevikIME.runPendingUpdate(ime); break;
            case 4:  ZendevikIME.onPrefChanged(ime); break;
            case 5:  ZendevikIME.runPendingRefresh(ime); break;
            case 6:  ZendevikIME.checkSelection(ime); break;
            case 7:  ZendevikIME.runPendingBind(ime); break;
            case 8:  ZendevikIME.runWindowHiddenTask(ime); break;
            case 9:  ZendevikIME.runPendingViewSync(ime); break;
            case 10: ZendevikIME.refreshAfterEdit(ime); break;
            case 11: ZendevikIME.runPendingFlush(ime); break;
            // Action 12 and every code outside 0 to 11 run runScheduledAi, so a new action needs
            // its own case above this default.
            default: ZendevikIME.runScheduledAi(ime); break;
        }
    }
}
