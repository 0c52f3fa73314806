package adcall;

import com.elvelin.mediation.adcall.adapter.LoadedAdState$DefaultImpls;

/**
 * Stateless singleton. Since equals accepts any Expired, hashCode returns a fixed value to match.
 */
public final class Expired implements AdState {
    public static final Expired INSTANCE = new Expired();

    @Override
    public final boolean isTerminal() {
        // Whether it is terminal is decided by LoadedAdState$DefaultImpls, not here.
        return LoadedAdState$DefaultImpls.isTerminal(this);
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
        return -233650463;
    }

    public final String toString() {
        return "Expired";
    }
}
