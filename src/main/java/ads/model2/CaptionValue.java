/*
 * TargetSpec variant holding one caption text string, set at construction.
 */
package ads.model2;

public final class CaptionValue implements TargetSpec {
    public final String text;

    public CaptionValue(String text) {
        this.text = text;
    }
}
