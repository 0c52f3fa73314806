/*
 * Singleton ad state that is not terminal. Any two Available objects are equal, so one fixed hash
 * code keeps hashCode consistent with equals.
 */
package adcall;

public final class Available implements AdState {
    public static final Available INSTANCE = new Available();

    @Override
    public final boolean isTerminal() {
        // The ad may still be shown or closed.
        return false;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Available)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Fixed value: every instance is equal, so all must share one hash.
        return 2111089541;
    }

    public final String toString() {
        return "Available";
    }
}
