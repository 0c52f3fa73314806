/*
 * Marker interface implemented by IndexVariant and SourceVariant as ad variant types.
 */
package ads.model2;

public interface AdVariant {
}
