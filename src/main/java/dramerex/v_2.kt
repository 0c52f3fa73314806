package dramerex

/** Helpers that the compiled code shares. */
object v_2 {
    /** The ordinal of an enum value stored as ordinal + 1, where 0 stands for null. */
    @JvmStatic
    fun D(value: Int): Int {
        if (value == 0) throw NullPointerException()
        return value - 1
    }
}
