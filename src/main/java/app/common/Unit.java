/*
 * Single shared instance standing for no meaningful value, printed as kotlin.Unit.
 */
package app.common;

public final class Unit {
    public static final Unit INSTANCE = new Unit();

    @Override
    public final String toString() {
        return "kotlin.Unit";
    }
}
