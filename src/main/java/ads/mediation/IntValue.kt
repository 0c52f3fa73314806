/*
 * Base type for integer option values; subclasses supply a nullable Int value.
 */
package ads.mediation

public abstract class IntValue : OptionValue {
    public abstract val value: Int?
}
