package adcall;

import com.elvelin.mediation.adcall.adapter.LoadedAdState$DefaultImpls;

/**
 * Stateless singleton. Since equals accepts any Dismissed, hashCode returns a fixed value to
 * match.
 */
public final class Dismissed implements AdState {
    public static final Dismissed INSTANCE = new Dismissed();

    @Override
    public final boolean isTerminal() {
        // Whether it is terminal is decided by LoadedAdState$DefaultImpls, not here.
        return LoadedAdState$DefaultImpls.isTerminal(this);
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
        return -1290508955;
    }

    public final String toString() {
        return "Dismissed";
    }
}
