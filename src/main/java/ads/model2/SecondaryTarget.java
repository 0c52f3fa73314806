/*
 * TargetSpec wrapping a SourceParams target, the counterpart of PrimaryTarget.
 */
package ads.model2;

public final class SecondaryTarget implements TargetSpec {
    public final SourceParams target;

    public SecondaryTarget(SourceParams target) {
        this.target = target;
    }
}
