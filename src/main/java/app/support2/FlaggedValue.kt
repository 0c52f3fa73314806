/*
 * Value holder whose flag defaults to true unless passed explicitly.
 */
package app.support2

internal class FlaggedValue<T>(override val value: T, override val isFlagged: Boolean = true) :
    ValueHolder<T>
