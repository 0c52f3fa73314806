package checks

/** Argument checks of the viewability metrics. */
object Preconditions {
    /** An enum parameter travels as its ordinal + 1, so 0 means it was null. */
    @JvmStatic
    fun checkParameter(value: Int, name: String) {
        if (value == 0) throw NullPointerException("Parameter specified as non-null is null: $name")
    }
}
