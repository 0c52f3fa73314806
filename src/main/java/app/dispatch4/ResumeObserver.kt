package app.dispatch4

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.billing2.BillingCore

/**
 * Runs one resume action chosen by kind: 1 holds a BillingCore and forwards resume to it.
 */
class ResumeObserver private constructor(
    val kind: Int,
    val target: Any,
) : DefaultLifecycleObserver {
    constructor(billingCore: BillingCore) : this(1, billingCore)

    override fun onResume(owner: LifecycleOwner) {
        when (kind) {
            else -> (target as BillingCore).onAppResume()
        }
    }
}
