/*
 * Wraps a Boolean as an option value; as a data class, equality compares the wrapped flag.
 */
package ads.mediation

public data class Bool(val v: Boolean): OptionValue
