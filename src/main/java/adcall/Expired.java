/*
 * Singleton terminal ad state. Any two Expired objects are equal, and hashCode returns one fixed
 * value to match.
 */
package adcall;

public final class Expired implements AdState {
    public static final Expired INSTANCE = new Expired();

    @Override
    public final boolean isTerminal() {
        // A terminal state: the ad is done with.
        return true;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Expired)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Fixed value: every instance is equal, so all must share one hash.
        return -233650463;
    }

    public final String toString() {
        return "Expired";
    }
}
