/*
 * Argument checks that throw on failure, and helpers for a structure holding an int array a and a
 * parallel array b of equal length, where indexOf matches a hash in a and a value in b within the
 * first c slots.
 */
package app.collections

import android.content.Context
import java.util.ConcurrentModificationException
import w.f_2
import x.a_2

internal lateinit var appContext: Context

internal fun checkArgument(expression: Boolean, errorMessage: String) {
    if (!expression) {
        throw IllegalArgumentException(errorMessage)
    }
}

internal fun checkNotNull(reference: Any?) {
    checkNotNullMessage(reference, "Argument must not be null")
}

internal fun checkNotNullMessage(reference: Any?, errorMessage: String) {
    if (reference == null) {
        throw NullPointerException(errorMessage)
    }
}

internal fun allocateArrays(target: f_2<Any>, size: Int) {
    target.a = IntArray(size)
    target.b = arrayOfNulls(size)
}

internal fun f_2<Any>.indexOf(value: Any?, identityHash: Int): Int {
    if (c == 0) {
        return -1
    }
    var i = try {
        a_2.a(c, identityHash, a)
    } catch (e: IndexOutOfBoundsException) {
        throw ConcurrentModificationException()
    }
    // A negative result from the search is passed back unchanged; a non-negative one is only a
    // start point inside a run of equal hashes.
    if (i < 0) {
        return i
    }
    if (value == b[i]) {
        return i
    }

    // Entries sharing the hash sit next to each other; scan both directions.
    var k = i + 1
    while (k < c && a[k] == identityHash) {
        if (value == b[k]) {
            return k
        }
        k++
    }

    i--
    while (i >= 0 && a[i] == identityHash) {
        if (value == b[i]) {
            return i
        }
        i--
    }

    // Not found: returns the complement of the slot just past the run, which is always negative
    // since k is at least 1, e.g. a run ending before slot 5 gives -6.
    return k.inv()
}
