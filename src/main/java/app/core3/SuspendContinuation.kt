/*
 * invokeSuspend stores the incoming result, flags label, and re-enters AppUtils.awaitStarted,
 * passing itself.
 */
package app.core3

import Br.e_2
import Dr.c_2
import androidx.lifecycle.A_2
import app.support3.AppUtils
import kotlin.jvm.internal.M_2

class SuspendContinuation(completion: e_2) : c_2(completion) {
    @JvmField
    var owner: A_2? = null

    @JvmField
    var holder: M_2? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Int.MIN_VALUE has only the sign bit set, so the lower bits survive; e.g. 1 becomes
        // -2147483647.
        this.label = label or Int.MIN_VALUE
        return AppUtils.awaitStarted(null, this)
    }
}
