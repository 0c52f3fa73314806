/*
 * Holds one ValueVariant: text, label, list or empty value.
 */
package ads.model2;

public final class ValueHolder {
    public final ValueVariant value;

    public ValueHolder(ValueVariant value) {
        this.value = value;
    }
}
