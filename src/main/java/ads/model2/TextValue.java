/*
 * ValueVariant carrying one text string, set at construction.
 */
package ads.model2;

public final class TextValue implements ValueVariant {
    public final String text;

    public TextValue(String text) {
        this.text = text;
    }
}
