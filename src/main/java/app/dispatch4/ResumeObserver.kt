package app.dispatch4

import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.emoji2.text.EmojiCompatInitializer
import androidx.lifecycle.A_2
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.billing2.BillingCore
import deferred.DeferredTask

/**
 * Runs one resume action chosen by kind: 0 holds a lifecycle and schedules a deferred task, 1
 * holds a BillingCore and forwards resume to it.
 */
class ResumeObserver private constructor(
    val kind: Int,
    val target: Any,
) : DefaultLifecycleObserver {
    constructor(initializer: EmojiCompatInitializer, lifecycle: A_2) : this(0, lifecycle)
    constructor(billingCore: BillingCore) : this(1, billingCore)

    override fun onResume(owner: LifecycleOwner) {
        when (kind) {
            0 -> {
                val handler =
                    if (Build.VERSION.SDK_INT >= 28) {
                        // From API 28 the handler comes from AsyncHandler; older releases use a
                        // plain main-looper Handler.
                        AsyncHandler.create(Looper.getMainLooper())
                    } else {
                        Handler(Looper.getMainLooper())
                    }
                // The task runs 500 ms after resume, not inside onResume.
                handler.postDelayed(DeferredTask(1), 500L)
                (target as A_2).d(this)
            }
            else -> BillingCore.onAppResume(target as BillingCore)
        }
    }
}
