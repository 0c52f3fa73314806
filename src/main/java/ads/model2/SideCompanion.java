package ads.model2;

/**
 * Companion of {@link Side}, built once when the enum initialises.
 */
public final class SideCompanion {
    public SideCompanion(Object marker) {
    }
}
