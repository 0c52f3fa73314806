/*
 * Singleton ad state that is not terminal. Any two Showing objects are equal, and hashCode returns
 * one fixed value to match.
 */
package adcall;

public final class Showing implements AdState {
    public static final Showing INSTANCE = new Showing();

    @Override
    public final boolean isTerminal() {
        // The ad may still be shown or closed.
        return false;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Showing)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return -1152082047;
    }

    public final String toString() {
        return "Showing";
    }
}
