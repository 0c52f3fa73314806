/*
 * Holds one TargetSpec, such as a caption, component or secondary target.
 */
package ads.model2;

public final class TargetHolder {
    public final TargetSpec target;

    public TargetHolder(TargetSpec target) {
        this.target = target;
    }
}
