// Stand-in for IMA SDK types under the scrambled names that ads/schedule calls (an ad SDK, not
// rebuilt; see the IMA stand-in): the listeners of ad events and errors, and the SDK's holder.
package S9

import com.google.ads.interactivemedia.v3.impl.D_2
import com.google.ads.interactivemedia.v3.impl.E_2
import java.util.concurrent.ExecutorService

/** Hears ad errors. */
interface c_2 {
    fun b(error: D_2)
}

/** Hears ad events. */
interface e_2 {
    fun a(event: E_2)
}

/** The SDK's shared state: the loaders made ([a]), their executor ([b]) and the preloaded backends ([d]). */
class i_2 private constructor() {
    @JvmField var a = 0
    @JvmField var b: ExecutorService? = null

    class Pool {
        @JvmField val a = ArrayList<Any?>()
    }

    companion object {
        private val instance = i_2()
        @JvmField val d = Pool()

        @JvmStatic fun a() = instance
    }
}
