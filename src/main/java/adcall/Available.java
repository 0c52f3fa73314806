package adcall;

import com.elvelin.mediation.adcall.adapter.LoadedAdState$DefaultImpls;

/**
 * Stateless singleton. Since equals accepts any Available, hashCode returns a fixed value to
 * match.
 */
public final class Available implements AdState {
    public static final Available INSTANCE = new Available();

    @Override
    public final boolean isTerminal() {
        // Whether it is terminal is decided by LoadedAdState$DefaultImpls, not here.
        return LoadedAdState$DefaultImpls.isTerminal(this);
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
        return 2111089541;
    }

    public final String toString() {
        return "Available";
    }
}
