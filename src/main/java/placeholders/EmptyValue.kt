package placeholders

/** A value that stands for "nothing here". */
object EmptyValue
