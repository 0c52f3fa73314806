/*
 * Wraps an optional Vs.j_2 source, a Vs.r_2 and metadata as a w_2. One lock guards isClosed, so
 * after close(), both source() and a0() throw IllegalStateException with the message closed.
 * close() marks the instance closed and closes the wrapped source. It rethrows runtime exceptions
 * and drops checked ones.
 */
package image.source

import H4.v_2
import H4.w_2

import Vs.J_2

import java.io.Closeable

// Classes
class ImageSourceImpl(@JvmField val source: Vs.j_2?, @JvmField val path: Vs.r_2, @JvmField val metadata: v_2?) : w_2 {
    // Properties
    @JvmField var isClosed = false
    @JvmField val lock = Any()

    // Functions
    override fun V0(): Vs.r_2 = path

    override fun getMetadata(): v_2? = metadata

    override fun a0(): J_2? {
        synchronized(lock) { check(!isClosed) { "closed" } }
        // Once the closed check passes, an open instance has no file to offer, so the result is
        // always null.
        return null
    }

    override fun close() {
        synchronized(lock) {
            isClosed = true
            val source = this.source
            if (source != null) {
                try {
                    (source as Closeable).close()
                } catch (e: RuntimeException) {
                    throw e
                } catch (e: Exception) {
                    // Ignored while closing.
                }
            }
        }
    }

    override fun source(): Vs.j_2 = synchronized(lock) {
        check(!isClosed) { "closed" }
        val source = this.source
        if (source == null) {
            // There is no file behind this source, so reading one fails.
            val file: J_2? = null
            path.w(file!!)
            throw NullPointerException()
        }
        source
    }
}
