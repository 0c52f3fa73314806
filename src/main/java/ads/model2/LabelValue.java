/*
 * ValueVariant carrying one label string, set at construction.
 */
package ads.model2;

public final class LabelValue implements ValueVariant {
    public final String text;

    public LabelValue(String text) {
        this.text = text;
    }
}
