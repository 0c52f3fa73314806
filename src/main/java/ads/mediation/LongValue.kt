/*
 * Base type for long option values; subclasses supply a nullable Long value.
 */
package ads.mediation

public abstract class LongValue : OptionValue {
    public abstract val value: Long?
}
