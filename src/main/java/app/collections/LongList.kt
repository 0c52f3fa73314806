package app.collections

import kotlin.math.max

/**
 * Growable list of longs. Modes 0, 1 and 2 append every value, while other modes skip values
 * already present.
 */
class LongList {

  val mode: Int
  lateinit var data: LongArray
  var size: Int = 0

  constructor(initialCapacity: Int, mode: Int) {
    this.mode = mode
    data = LongArray(initialCapacity)
  }

  // Modes 1 and 2 start with 32 slots, mode 3 leaves the array unset, anything else becomes mode 0
  constructor(mode: Int) {
    when (mode) {
      1, 2 -> {
        this.mode = mode
        data = LongArray(32)
      }

      3 -> this.mode = mode

      else -> {
        this.mode = 0
        data = LongArray(32)
      }
    }
  }

  fun add(value: Long) {
    when (mode) {
      0, 1, 2 -> {
        if (size == data.size) {
          // Doubles the capacity when full, so 32 slots grow to 64.
          data = data.copyOf(size * 2)
        }
        data[size++] = value
      }

      // Other modes skip values that are already present
      else -> {
        if (!contains(value)) {
          if (size >= data.size) {
            // Taking the larger of size + 1 and double the capacity makes sure the array still
            // grows when it has no slots, going from 0 to 1.
            data = data.copyOf(max(size + 1, data.size * 2))
          }
          data[size] = value
          if (size >= size) {
            ++size
          }
        }
      }
    }
  }

  /**
   * Appends without checking for duplicates in every mode. For example, size 30 with 32 slots plus
   * 10 values gives 40 entries, and the array grows to max(64, 40) = 64.
   */
  fun addAll(values: LongArray) {
    when (mode) {
      0 -> {
        val newSize = size + values.size
        if (newSize > data.size) {
          data = data.copyOf(max(data.size * 2, newSize))
        }
        values.copyInto(data, size, 0, values.size)
        size = newSize
      }

      else -> {
        val newSize = size + values.size
        if (newSize > data.size) {
          data = data.copyOf(max(data.size * 2, newSize))
        }
        values.copyInto(data, size, 0, values.size)
        size = newSize
      }
    }
  }

  /**
   * Removes only the first match and shifts later entries left by one. Does nothing if the value
   * is absent.
   */
  fun remove(value: Long) {
    for (i in 0 until size) {
      if (value == data[i]) {
        val end = size - 1
        for (j in i until end) {
          data[j] = data[j + 1]
        }
        --size
        break
      }
    }
  }

  fun contains(value: Long): Boolean {
    for (i in 0 until size) {
      if (data[i] == value) {
        return true
      }
    }
    return false
  }

  /**
   * Checks the index against size rather than capacity, so slots past size are never returned.
   */
  fun get(index: Int): Long {
    return when (mode) {
      0 -> {
        if (index >= 0 && index < size) data[index] else throw IndexOutOfBoundsException("Invalid index $index, size is $size")
      }

      else -> {
        if (index >= 0 && index < size) data[index] else throw IndexOutOfBoundsException("Invalid index $index, size is $size")
      }
    }
  }
}
