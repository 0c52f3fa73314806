/*
 * RenderVariant wrapping a SourceParams target; SecondaryTarget wraps the same type as a
 * TargetSpec.
 */
package ads.model2;

public final class PrimaryTarget implements RenderVariant {
    public final SourceParams target;

    public PrimaryTarget(SourceParams target) {
        this.target = target;
    }
}
