/*
 * Marker interface grouping TextValue, LabelValue, ListValue and EmptyValue.
 */
package ads.model2;

public interface ValueVariant {
}
