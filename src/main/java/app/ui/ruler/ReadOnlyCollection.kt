package app.ui.ruler

import app.collection.HashedElementSet
import app.collection.HashedElementSetView
import app.iteration.ViewIterator

/**
 * Implements Collection over backingSet, which by default is a new empty set. Every query and
 * change goes straight to backingSet.
 */
internal class ReadOnlyCollection(
    private val backingSet: HashedElementSet = HashedElementSet()
) : Collection<Any?> {

    /**
     * Always mirrors backingSet.count at the time of the call.
     */
    override val size: Int
        get() = backingSet.count

    // Query if a particular element is in the set.
    override fun contains(element: Any?): Boolean = backingSet.contains(element)

    // Query if all elements in elements are present in the set.
    override fun containsAll(elements: Collection<Any?>): Boolean {
        // An empty elements collection returns true, since all() holds on empty input.
        return elements.all { backingSet.contains(it) }
    }

    // Is true if the set is empty.
    override fun isEmpty(): Boolean {
        return backingSet.count == 0
    }

    /**
     * Each call wraps backingSet in a new HashedElementSetView, so iteration walks the set's
     * current contents.
     */
    override fun iterator(): Iterator<Any?> {
        val ndIterator = HashedElementSetView(backingSet)
        return ViewIterator(ndIterator)
    }

    // Add an element to the set.
    fun add(element: Any?): Boolean = backingSet.add(element)

    // Removes all elements of the set.
    fun clear() {
        backingSet.clear()
    }

    // Removes an element from the set.
    fun remove(element: Any?): Boolean = backingSet.remove(element)

    // Removes all elements in elements from the set.
    fun removeAll(elements: Collection<Any?>): Boolean = backingSet.removeAll(elements)

    // Keeps only the elements of the set that are in elements.
    fun retainAll(elements: Collection<Any?>): Boolean = backingSet.retainAll(elements)
}
