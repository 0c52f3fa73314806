/*
 * ValueVariant with no data, for a value that carries nothing.
 */
package ads.model2;

public final class EmptyValue implements ValueVariant {
}
