/*
 * Reads a JSON array element by element, parsing each one through the element adapter. Elements
 * whose parsing throws s_2 or IllegalArgumentException are logged under the "conf" tag and
 * dropped. Any other exception ends the read, and null results are left out, so three elements
 * where the second fails give a two-element list. Writing emits the list's elements in order.
 */
package app.json

import app.logging2.Loggers
import app.tree.TreeRegistry
import dn.A_2
import dn.C_2
import dn.p_2
import dn.q_2
import dn.s_2
import dn.w_2
import java.io.IOException
import java.lang.reflect.InvocationTargetException

/**
 * A `JsonAdapter` for `List`s that skips invalid elements.
 */
internal class SkipInvalidElementsListAdapter(private val elementAdapter: q_2<Any>) :
    q_2<Any>() {

    override fun fromJson(reader: w_2): Any {
        val elements = mutableListOf<Any>()
        reader.d()
        // read the array
        while (reader.n()) {
            val element = reader.G()
            try {
                // wrap the element in a value reader
                val valueReader = A_2()
                val scopes = valueReader.b
                val depth = valueReader.a
                scopes[depth] = 7
                val values = arrayOfNulls<Any>(32)
                valueReader.g = values
                valueReader.a = depth + 1
                values[depth] = element
                // An IOException is rethrown as AssertionError, which is an Error, so the catch
                // below does not swallow it.
                val value = try {
                    elementAdapter.fromJson(valueReader)
                } catch (ioException: IOException) {
                    throw AssertionError(ioException)
                }
                value?.also { elements.add(it) }
            } catch (dataException: Exception) {
                // Failures wrapped in InvocationTargetException are unwrapped so their cause is
                // tested, but the rethrow still uses the original exception.
                val surfaceException =
                    when (dataException) {
                        is InvocationTargetException -> dataException.targetException ?: dataException
                        else -> dataException
                    }
                when (surfaceException) {
                    is s_2, is IllegalArgumentException -> {
                        Loggers.tagged(TreeRegistry.instance, "conf").e(
                            surfaceException,
                            "[SkipInvalidElements] Dropping invalid list element: $element",
                        )
                    }
                    else -> throw dataException
                }
            }
        }
        reader.k()
        return elements
    }

    override fun toJson(writer: C_2, value: Any?) {
        val list = value as List<Any>?
        writer.d()
        // A null list writes nothing between the d and l calls.
        list?.forEach { elementAdapter.toJson(writer, it) }
        writer.l()
    }

    companion object {
        val FACTORY: p_2 = SkipInvalidElementsFactory()
    }
}
