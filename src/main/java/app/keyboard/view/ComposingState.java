/*
 * Immutable holder for composing state: an active flag, a label, an item list and two layout
 * flags, all set once in the constructor.
 */
package app.keyboard.view;

import java.util.List;

public final class ComposingState {
    public final boolean active;
    public final String label;
    public final List items;
    public final boolean wrapped;
    public final boolean compact;

    public ComposingState(boolean active, String label, List items, boolean wrapped, boolean compact) {
        this.active = active;
        this.label = label;
        this.items = items;
        this.wrapped = wrapped;
        this.compact = compact;
    }
}
