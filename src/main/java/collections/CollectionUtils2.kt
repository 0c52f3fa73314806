package collections

object CollectionUtils2 {
    /** The first element; an empty list throws NoSuchElementException. */
    @JvmStatic
    fun <T> first(list: List<T>): T = list.first()

    /** A copy that later changes to [list] don't reach. */
    @JvmStatic
    fun <T> copyOf(list: Collection<T>): List<T> = list.toList()

    @JvmStatic
    fun <T> firstOrNull(items: Iterable<T>): T? = items.firstOrNull()
}
