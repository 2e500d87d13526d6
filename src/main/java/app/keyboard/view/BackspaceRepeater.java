/*
 * Each run calls onBackspace, then reposts itself on owner.handler 55 ms later. Nothing here stops
 * the loop, so it ends only when this runnable is removed from that handler.
 */
package app.keyboard.view;

/** Holding BACKSPACE repeats it: each run deletes once and posts itself again. */
public final class BackspaceRepeater implements Runnable {
    public final KeyboardView owner;
    public BackspaceRepeater(KeyboardView owner) { this.owner = owner; }
    @Override public void run() {
            owner.getListener().onBackspace();
            owner.handler.postDelayed(this, 55L);
        }
}
