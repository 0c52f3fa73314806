package ads.model2;

/**
 * Companion of {@link Easing}, built once when the enum initialises.
 */
public final class EasingCompanion {
    public EasingCompanion(Object marker) {
    }
}
