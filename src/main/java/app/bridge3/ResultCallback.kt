/*
 * Handles one ValueCallback result according to the kind given at construction. Kinds 0 and 2 cast
 * the value to Void? and the target to AdListener2. Kinds 1 and 3 wrap the value in a
 * NonceLoaderException and cast the target to J2_2. Any other kind, negatives included, records a
 * readiness event and logs the String result. A failed cast throws out of onReceiveValue.
 */
package app.bridge3

import ads.core.NonceLoaderException
import dramerex.J2_2
import android.webkit.ValueCallback
import app.callbacks.AdListener2
import com.moloco.sdk.acm.i_2
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.bridge.c_2

class ResultCallback(
    private val target: Any,
    private val kind: Int
) : ValueCallback<Any> {
    override fun onReceiveValue(value: Any?) {
        when (kind) {
            0 -> {
                value as Void?
                target as AdListener2
            }
            1 -> {
                NonceLoaderException("Prerender operation failed", value as Throwable?)
                target as J2_2<*>
            }
            2 -> {
                value as Void?
                target as AdListener2
            }
            3 -> {
                NonceLoaderException("Prerender operation failed", value as Throwable?)
                target as J2_2<*>
            }
            else -> {
                // A null or non-String value throws here, before any event is recorded.
                val result = value as String
                val templateBridge = target as c_2
                val acmRecorder = templateBridge.b
                val event = i_2("template_bridge_notify_ready_completed")
                val attached = templateBridge.a.isAttachedToWindow
                event.a("attached", attached.toString())
                acmRecorder.a(event)

                MolocoLogger.info("TemplateBridgeImpl", "notifyReadyEvent call completed, result: $result")
            }
        }
    }
}
