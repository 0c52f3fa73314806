package ads.model2;

/**
 * Companion of {@link Transition2}, built once when the enum initialises.
 */
public final class Transition2Companion {
    public Transition2Companion(Object marker) {
    }
}
