package ads.model2;

/**
 * Companion of {@link ResizeMode}, built once when the enum initialises.
 */
public final class ResizeModeCompanion {
    public ResizeModeCompanion(Object marker) {
    }
}
