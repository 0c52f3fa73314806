/*
 * A three-argument function object that routes each call by `dispatchKind` to a method on
 * `receiver`. Kind 0 starts a purchase flow on `BillingCore`. Kinds 1 and 2 forward to
 * `BufferedChannel` cancellation handlers. Any other kind starts a drag. Arguments arrive untyped
 * and are cast per kind, so a caller passing the wrong types gets `ClassCastException`.
 */
package app.billing.purchase

import androidx.compose.ui.geometry.Offset
import app.billing.callback.PurchaseCallback
import app.billing.product.ProductDescriptor
import app.billing.data.PurchaseData
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.launch

internal class BillingFunctionRef(
    private val dispatchKind: Int,
    private val receiver: Any,
) : (Any?, Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (dispatchKind) {
        0 -> {
            val details = p1 as ProductDescriptor
            val purchaseData = p2 as PurchaseData
            val callback = p3 as PurchaseCallback
            val core = receiver as BillingCore
            // `launch` does not wait, so `invoke` returns `Unit` before `purchaseFlow` runs.
            // Failures surface in `coroutineScope`, not to the caller.
            core.coroutineScope.launch {
                core.purchaseFlow(details, purchaseData, callback)
            }
            Unit
        }
        1 -> {
            val cause = p1 as Throwable
            val context = p3 as CoroutineContext
            @Suppress("UNCHECKED_CAST")
            val channel = receiver as BufferedChannel<Any?>
            // `p2` is the element that was not delivered. It is passed uncast, between the cause
            // and the context.
            channel.onCancellationImplDoNotCall(cause, p2, context)
            Unit
        }
        2 -> {
            val cause = p1 as Throwable
            @Suppress("UNCHECKED_CAST")
            val result = p2 as ChannelResult<Any?>
            val context = p3 as CoroutineContext
            @Suppress("UNCHECKED_CAST")
            val channel = receiver as BufferedChannel<Any?>
            channel.onCancellationChannelResultImplDoNotCall(cause, result, context)
            Unit
        }
        else -> {
            // Unlike the other branches, this one returns whatever `startDrag` returns instead of
            // `Unit`.
            val dragScope = p1 as k0.k
            val offset = p2 as Offset
            @Suppress("UNCHECKED_CAST")
            val action = p3 as (Any?) -> Any?
            (receiver as I0.z_2).startDrag(dragScope, offset, action)
        }
    }
}
