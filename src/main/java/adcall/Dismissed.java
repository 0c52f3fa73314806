/*
 * Singleton terminal ad state. Any two Dismissed objects are equal, and hashCode returns one fixed
 * value to match that equality.
 */
package adcall;

public final class Dismissed implements AdState {
    public static final Dismissed INSTANCE = new Dismissed();

    @Override
    public final boolean isTerminal() {
        // A terminal state: the ad is done with.
        return true;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Dismissed)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Fixed value: every instance is equal, so all must share one hash.
        return -1290508955;
    }

    public final String toString() {
        return "Dismissed";
    }
}
