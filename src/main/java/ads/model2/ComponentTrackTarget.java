/*
 * TargetSpec counterpart of ComponentRenderTarget, wrapping the same C_2 type in an immutable
 * field.
 */
package ads.model2;

public final class ComponentTrackTarget implements TargetSpec {
    public final com.google.ads.interactivemedia.v3.impl.C_2 target;

    public ComponentTrackTarget(com.google.ads.interactivemedia.v3.impl.C_2 target) {
        this.target = target;
    }
}
