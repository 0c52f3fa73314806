package app.graphics

object ArrayUtils {
    /** An unmodifiable list of the one [item]. */
    @JvmStatic
    fun <T> singleList(item: T): List<T> = listOf(item)
}
