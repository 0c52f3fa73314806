/*
 * AdVariant wrapping a ColorPalette source, fixed at construction.
 */
package ads.model2;

public final class SourceVariant implements AdVariant {
    public final ColorPalette source;

    public SourceVariant(ColorPalette source) {
        this.source = source;
    }
}
