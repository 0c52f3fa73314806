/*
 * Singleton ad state that is not terminal. Any two Shown objects are equal, and hashCode returns
 * one fixed value to match.
 */
package adcall;

public final class Shown implements AdState {
    public static final Shown INSTANCE = new Shown();

    @Override
    public final boolean isTerminal() {
        // The ad may still be shown or closed.
        return false;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Shown)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return -1721867315;
    }

    public final String toString() {
        return "Shown";
    }
}
