package app.json

import Wr.C_2
import Wr.D_2
import dn.J_2
import dn.q_2
import dn.v_2
import dn.w_2
import app.moshi.e_2

/**
 * A `JsonAdapter` delegate for `Any`
 * Idea is to keep primitives as is, and translate any object types to a general type e.g. `Map` or `List`
 */
internal class AnyTypeAdapter(
    private val delegate: q_2<Any>,
    private val moshi: J_2,
) : q_2<Any>() {

    override fun fromJson(reader: w_2): Any? {
        return when (reader.y()) {
            v_2.STRING -> {
                reader.w()
            }
            v_2.NUMBER -> {
                // The number's raw text. !! throws if it is null.
                val numberString = reader.w()!!
                // Each parser is tried in turn and the first non-null result wins. If all three
                // return null, the result is null.
                D_2.K0(numberString) ?: C_2.o0(numberString) ?: C_2.p0(numberString)
            }
            else -> {
                delegate.fromJson(reader)
            }
        }
    }

    override fun toJson(writer: dn.C_2, value: Any?) {
        // Maps and lists are written through adapters looked up by raw class on each call. Other
        // values go straight to writer.o.
        if (value is Map<*, *>) {
            moshi.c(
                Map::class.java,
                e_2.a,
                null
            ).toJson(writer, value)
        } else if (value is List<*>) {
            moshi.c(
                List::class.java,
                e_2.a,
                null
            ).toJson(writer, value)
        } else {
            writer.o(value)
        }
    }
}
