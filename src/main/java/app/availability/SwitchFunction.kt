/*
 * A single function object whose behaviour is fixed by the integer kind given at construction.
 * Each call casts its argument to the type that kind expects, so a wrong argument type fails with
 * ClassCastException. Kinds cover no-ops, identity, character tests, stream reading and failing a
 * deferred; any kind outside 0 to 22 throws what Failures.forInput builds.
 */
package app.availability

import entries.Entry
import failures.Failures
import formatting.EntryFormatter
import java.io.InputStream
import java.io.InputStreamReader
import kotlinx.coroutines.CompletableDeferred
import nodes.DrawNode
import results.ActivityResultException

class SwitchFunction(val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> Unit

        1 -> value

        2 -> EntryFormatter.format((value as Entry).value)

        3 -> true

        4 -> {
            (value as DrawNode).invalidate()
            Unit
        }

        5 -> Unit

        6 -> Unit

        7 -> Unit

        8 -> (value as Char) == '-'

        9 -> (value as Char) == '-'

        10 -> (value as Char).let { it == 'T' || it == 't' }

        11 -> (value as Char) == ':'

        12 -> (value as Char) == ':'

        13 -> (value as Char) in '0'..'9'

        14 -> Unit

        15 -> Unit

        16 -> true

        17 -> Unit

        18 -> Unit

        // The reader is closed by use, which also closes the stream passed in.
        19 -> InputStreamReader(value as InputStream, Charsets.UTF_8).use { it.readText().trim() }

        20 -> InputStreamReader(value as InputStream, Charsets.UTF_8).use { it.readText().trim() }

        21 -> {
            (value as CompletableDeferred<*>).completeExceptionally(Exception("Didn't receive activity result"))
            Unit
        }

        22 -> {
            (value as CompletableDeferred<*>).completeExceptionally(ActivityResultException())
            Unit
        }

        else -> throw Failures.forInput(value)
    }
}
