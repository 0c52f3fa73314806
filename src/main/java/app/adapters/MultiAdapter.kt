/*
 * Holds a kind code and two untyped slots; setResultMap stores a map into the PendingResult slot,
 * then counts down the CountDownLatch slot.
 */
package app.adapters

import app.init.PendingResult
import java.util.concurrent.CountDownLatch

class MultiAdapter(
    @JvmField val kind: Int,
    @JvmField var helper: Any?,
    @JvmField var target: Any?
) {

    companion object {
        @JvmField
        var instance: MultiAdapter? = null
    }

    constructor(kind: Int, z: Boolean) : this(kind, null, null)
    constructor(target: Any?, helper: Any?, z: Boolean, kind: Int) : this(kind, helper, target)

    /**
     * The map is stored before countDown, so a thread awaiting the latch sees it once released.
     */
    fun setResultMap(resultMap: HashMap<*, *>?) {
        (helper as PendingResult).resultMap = resultMap
        (target as CountDownLatch).countDown()
    }
}
