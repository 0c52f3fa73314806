/*
 * RenderVariant wrapping a C_2 instance from the interactive media implementation package, fixed
 * at construction.
 */
package ads.model2;

public final class ComponentRenderTarget implements RenderVariant {
    public final com.google.ads.interactivemedia.v3.impl.C_2 target;

    public ComponentRenderTarget(com.google.ads.interactivemedia.v3.impl.C_2 target) {
        this.target = target;
    }
}
