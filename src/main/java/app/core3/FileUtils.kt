package app.core3

import Vs.J_2
import Vs.r_2

import java.io.FileNotFoundException
import java.io.IOException

/**
 * Recursively deletes all contents of the directory at [dir]; [dir] itself is kept.
 * If [dir] does not exist, this is a no-op. The first failure is rethrown after all children were tried.
 */
internal fun r_2.deleteRecursively(dir: J_2) {
    // A missing directory ends the call quietly; other listing failures propagate.
    val children = try {
        m(dir)
    } catch (fnf: FileNotFoundException) {
        return
    }
    var firstError: IOException? = null
    for (child in children) {
        try {
            // Entries for which p(child).b holds are emptied first, depth-first, before h(child)
            // runs on them.
            if (p(child).b) deleteRecursively(child)
            h(child)
        } catch (e: IOException) {
            // Later errors are dropped, and the remaining siblings are still tried.
            if (firstError == null) firstError = e
        }
    }
    firstError?.let { throw it }
}

/**
 * Creates an empty file at [path].
 * Unless [mustCreate] is true, an existing file is left alone.
 * Failures on close other than runtime exceptions are ignored.
 */
internal fun r_2.createFile(path: J_2, mustCreate: Boolean = false) {
    // With mustCreate, t gets true; otherwise l(path) is checked first and t gets false.
    if (mustCreate) {
        val sink = t(path, true)
        try {
            sink.close()
        } catch (e: RuntimeException) {
            throw e
        } catch (e: Exception) {
        }
    } else if (!l(path)) {
        val sink = t(path, false)
        try {
            sink.close()
        } catch (e: RuntimeException) {
            throw e
        } catch (e: Exception) {
        }
    }
}
