/*
 * Keeps a fixed number of reusable objects in a last-in, first-out stack. Release and push add on
 * top, and acquire removes the most recent one. Acquire returns null when the pool is empty.
 */
package pool

import pooled.PooledItem

open class ObjectPool<T : Any> {
    /**
     * Slots below size hold pooled objects, and every slot from size upward is null.
     */
    private val items: Array<Any?>
    private var size = 0

    constructor(maxSize: Int) {
        if (maxSize <= 0) throw IllegalArgumentException("The max pool size must be > 0")
        items = arrayOfNulls(maxSize)
    }

    constructor() {
        items = arrayOfNulls(256)
    }

    open fun acquire(): T? {
        if (size > 0) {
            val lastIndex = size - 1
            @Suppress("UNCHECKED_CAST") val instance = items[lastIndex] as T
            // Clearing the slot means the pool no longer holds the object it hands out, so a later
            // release is not counted as a duplicate.
            items[lastIndex] = null
            size--
            return instance
        }
        return null
    }

    fun push(instance: PooledItem) {
        val size = size
        // When the pool is full, the instance is dropped without notice, and unlike release there
        // is no duplicate check.
        if (size < items.size) {
            items[size] = instance
            this.size = size + 1
        }
    }

    open fun release(instance: T): Boolean {
        // Identity check across the whole array, so its cost grows with capacity, not with size.
        if (items.any { it === instance }) {
            throw IllegalStateException("Already in the pool!")
        }
        val size = size
        // Returns false when the pool is full, leaving the caller to discard the instance.
        return if (size < items.size) {
            items[size] = instance
            this.size = size + 1
            true
        } else false
    }
}
