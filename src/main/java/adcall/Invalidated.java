/*
 * Singleton terminal ad state. Any two Invalidated objects are equal, and hashCode returns one
 * fixed value to match that equality.
 */
package adcall;

public final class Invalidated implements AdState {
    public static final Invalidated INSTANCE = new Invalidated();

    @Override
    public final boolean isTerminal() {
        // A terminal state: the ad is done with.
        return true;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Invalidated)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Fixed value: every instance is equal, so all must share one hash.
        return 1485035589;
    }

    public final String toString() {
        return "Invalidated";
    }
}
