package dramerex

/**
 * Small shared helpers of the shrunk code.
 */
object H7_2 {
    /**
     * For a loop whose elements can never be of the type the loop needs: takes the next element
     * and returns the failure to throw for it.
     */
    @JvmStatic
    fun g(iterator: Iterator<*>): Throwable {
        val element = iterator.next()
        return ClassCastException("Unexpected element: " + element?.javaClass?.name)
    }

    /** A one-entry map. */
    @JvmStatic
    fun l(key: String, value: Any?): Map<String, Any?> = mapOf(key to value)
}
