package ads.model2;

/**
 * Companion of {@link Visibility}, built once when the enum initialises.
 */
public final class VisibilityCompanion {
    public VisibilityCompanion(Object marker) {
    }
}
