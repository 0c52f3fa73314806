/*
 * Keeps a growable array of primitive longs with a separate logical size, so slots past size may
 * hold stale data and are never read by get, contains or remove. The type chosen at construction
 * picks how add behaves: kind 1 acts as a set that skips duplicates and can start without a
 * buffer, while every other kind appends with doubling growth. Lookups and removals scan linearly,
 * so contains and remove cost time proportional to size.
 */
package app.receiver

/**
 * Growable list of primitive longs; [type] selects the variant used by each caller.
 */
class LongArrayList {
    @JvmField var size: Int = 0
    @JvmField var type: Int
    @JvmField var elementData: LongArray? = null

    /**
     * The byte only tells this constructor apart from the capacity one and is not stored; every
     * kind except 1 starts with 32 slots.
     */
    constructor(marker: Byte, type: Int) {
        this.type = type
        when (type) {
            // variant 1 leaves the buffer unallocated here
            1 -> {}
            2 -> elementData = LongArray(32)
            3 -> elementData = LongArray(32)
            else -> elementData = LongArray(32)
        }
    }

    /**
     * Unlike the byte constructor, this one gives kind 1 a buffer up front.
     */
    constructor(capacity: Int, type: Int) {
        this.type = type
        when (type) {
            3 -> elementData = LongArray(capacity)
            else -> elementData = LongArray(capacity)
        }
    }

    fun add(value: Long) {
        when (type) {
            0 -> {
                val count = size
                val data = elementData!!
                // Capacity doubles when full. From the default 32, the 33rd add grows it to 64. A
                // capacity of 0 grows to 1.
                if (count == data.size) {
                    elementData = data.copyOf(maxOf(count * 2, count + 1))
                }
                elementData!![size++] = value
            }
            1 -> {
                // Duplicates are ignored, so adding 5 twice leaves size at 1.
                if (!contains(value)) {
                    val i = size
                    // The buffer may still be null here. Growth takes max(i + 1, capacity * 2), so
                    // starting from nothing the capacity runs 1, 2, 4, 8 as values are added.
                    var data = elementData ?: LongArray(0)
                    if (i >= data.size) {
                        data = data.copyOf(maxOf(i + 1, data.size * 2))
                        elementData = data
                    }
                    data[i] = value
                    if (i >= size) {
                        size = i + 1
                    }
                }
            }
            2 -> {
                val count = size
                val data = elementData!!
                // Same doubling rule as kind 0.
                if (count == data.size) {
                    elementData = data.copyOf(maxOf(count * 2, count + 1))
                }
                elementData!![size++] = value
            }
            else -> {
                val count = size
                val data = elementData!!
                if (count == data.size) {
                    elementData = data.copyOf(maxOf(count * 2, count + 1))
                }
                elementData!![size++] = value
            }
        }
    }

    operator fun plusAssign(elem: LongArray) {
        when (type) {
            2 -> {
                // Growth takes the larger of double the capacity and the needed size. With 32
                // slots and 30 used, adding 5 values gives 64 slots and adding 40 gives 70; an
                // empty array changes nothing.
                val newSize: Int = size + elem.size
                val data = elementData!!
                if (newSize > data.size) {
                    elementData = data.copyOf(maxOf(data.size * 2, newSize))
                }
                // Copies all of elem so that it starts at the current size.
                elem.copyInto(elementData!!, size, 0, elem.size)
                size = newSize
            }
            else -> {
                val newSize: Int = size + elem.size
                val data = elementData!!
                if (newSize > data.size) {
                    elementData = data.copyOf(maxOf(data.size * 2, newSize))
                }
                elem.copyInto(elementData!!, size, 0, elem.size)
                size = newSize
            }
        }
    }

    fun contains(value: Long): Boolean {
        // Only the first size slots are checked, so stale values past size never match. With size
        // 0 the buffer is not touched, which lets kind 1 call this before any buffer exists.
        val count = size
        for (index in 0 until count) {
            if (elementData!![index] == value) return true
        }
        return false
    }

    fun get(index: Int): Long {
        when (type) {
            0 -> {
                // Bounds are checked against size, not capacity: with 32 slots and size 5, get(5)
                // throws "Invalid index 5, size is 5".
                if (index in 0 until size) return elementData!![index] else {
                    throw IndexOutOfBoundsException("Invalid index ${index}, size is ${size}")
                }
            }
            2 -> {
                if (index in 0 until size) return elementData!![index] else {
                    throw IndexOutOfBoundsException("Invalid index ${index}, size is ${size}")
                }
            }
            else -> {
                if (index in 0 until size) return elementData!![index] else {
                    throw IndexOutOfBoundsException("Invalid index ${index}, size is ${size}")
                }
            }
        }
    }

    /**
     * Removes only the first match and shifts later elements left by one, so [4, 7, 7, 9] minus 7
     * becomes [4, 7, 9]. A value that is not present leaves the list unchanged.
     */
    fun remove(value: Long) {
        val count = size
        for (index in 0 until count) {
            if (value == elementData!![index]) {
                var i = index
                val stop = size - 1
                while (i < stop) {
                    val data = elementData!!
                    data[i] = data[i + 1]
                    i++
                }
                // The old last slot keeps its copied value but now lies outside size.
                size--
                return
            }
        }
    }
}
