package ads.model2;

/**
 * Companion of {@link Orientation}, built once when the enum initialises.
 */
public final class OrientationCompanion {
    public OrientationCompanion(Object marker) {
    }
}
