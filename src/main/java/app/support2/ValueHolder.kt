package app.support2

/** A value with a flag; flagged values are kept, others dropped. */
internal interface ValueHolder<T> {
    val value: T
    val isFlagged: Boolean
}
