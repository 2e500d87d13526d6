/*
 * Marker that Lazy holds while its value has not been computed yet.
 */
package app.common;

public final class UninitializedValue {
    public static final UninitializedValue INSTANCE = new UninitializedValue();

    private UninitializedValue() {
    }
}
