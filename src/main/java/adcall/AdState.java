package adcall;

/**
 * State of a loaded ad.
 */
public interface AdState {
    /**
     * IsNotTerminalPredicate returns the negation of this value.
     */
    boolean isTerminal();
}
