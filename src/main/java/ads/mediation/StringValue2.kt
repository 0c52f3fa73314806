/*
 * Base type for string option values; unlike the numeric ones, its value is non-null.
 */
package ads.mediation

public abstract class StringValue2 : OptionValue {
    public abstract val value: String
}
