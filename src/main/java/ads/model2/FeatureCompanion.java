package ads.model2;

/**
 * Companion of {@link Feature}, built once when the enum initialises.
 */
public final class FeatureCompanion {
    public FeatureCompanion(Object marker) {
    }
}
