/*
 * Immutable filter settings: an algorithm name, an integer radius and an OverlayPlacement.
 */
package ads.model2;

public final class FilterConfig {
    public final String algorithm;
    public final int radius;
    public final OverlayPlacement placement;

    public FilterConfig(String algorithm, int radius, OverlayPlacement placement) {
        // A null algorithm fails here with a NullPointerException; radius and placement are stored
        // unchecked.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(algorithm, "algorithm");
        this.algorithm = algorithm;
        this.radius = radius;
        this.placement = placement;
    }
}
