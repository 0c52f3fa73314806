/*
 * Converts between RtbRequest objects and the JSON mapper's adapters: writeRequest feeds an
 * in-memory request through the adapter's reader to produce a converted value, and encode turns
 * any value into a JSON string.
 */
package app.rtb5

import app.json.JsonMapper
import app.json.ValueReader
import app.moshi.EncodingAdapter
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbRequest
import java.io.IOException

class RtbRequestSerializer(val moshi: JsonMapper) {

    fun writeRequest(json: RtbRequest): Any? {
        val adapter = moshi.adapter(RtbRequest::class.java, EncodingAdapter.annotations, null)
        // seed the reader with the request object as its root value
        val reader = ValueReader()
        val scopes = reader.scopes
        val stackSize = reader.stackSize
        scopes[stackSize] = 7
        // A fresh 32-slot stack replaces the reader's own, and the request is placed at the
        // current stack position before the size is raised.
        val stack = arrayOfNulls<Any>(32)
        reader.stack = stack
        reader.stackSize = stackSize + 1
        stack[stackSize] = json
        try {
            val lenient = reader.lenient
            // Lenient mode is forced for this read, and the previous setting is restored in
            // finally even when the adapter throws.
            reader.lenient = true
            try {
                return adapter.fromJson(reader)
            } finally {
                reader.lenient = lenient
            }
        } catch (e: IOException) {
            // An IOException from the read is rethrown as AssertionError, an unchecked error that
            // callers need not declare.
            throw AssertionError(e)
        }
    }

    fun encode(clazz: Class<*>, value: Any?): String {
        // A new adapter is requested on every call, using the same annotation set as writeRequest.
        val adapter = moshi.adapter(clazz, EncodingAdapter.annotations, null)
        return adapter.toJson(value)
    }
}
