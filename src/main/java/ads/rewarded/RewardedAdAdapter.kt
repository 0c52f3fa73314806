/*
 * Holds a boolean flag and an untyped target that holds either a list of link handlers or a
 * billing telemetry transport. handleUrl walks the handler list built by the mode-10 constructor,
 * while logBillingEvent sends events through the target and is skipped whenever the flag is set;
 * several methods just set or clear that flag.
 */
package ads.rewarded

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import com.google.android.datatransport.Event
import com.google.android.datatransport.Transport
import com.google.android.gms.internal.play_billing.zzkh
import linking.LinkException
import links.LinkHandler

open class RewardedAdAdapter {
    var active: Boolean = false
    var target: Any? = null

    constructor(target: Any?) {
        this.target = target
    }

    /**
     * Only mode 10 fills target, with handlers 0 through 3 in that order; any other mode leaves
     * target null and active false.
     */
    constructor(mode: Int) {
        when (mode) {
            10 -> {
                this.active = false
                val list = ArrayList<LinkHandler>()
                this.target = list
                list.add(LinkHandler(0))
                list.add(LinkHandler(1))
                list.add(LinkHandler(2))
                list.add(LinkHandler(3))
            }
        }
    }

    constructor()

    fun flagValue(): Boolean = active

    /**
     * Requires target to be the handler list; returns true as soon as the first handler that
     * accepts the URI succeeds, and false for an empty URL or when none succeed.
     */
    fun handleUrl(context: Context, url: String?, list: List<*>?): Boolean {
        val empty = TextUtils.isEmpty(url)
        var handled = false
        if (empty) {
            return false
        }
        val uri = Uri.parse(url)
        for (handler in target as ArrayList<LinkHandler>) {
            if (!handler.canHandle(uri)) {
                continue
            }
            try {
                handler.handle(context, uri)
                handled = true
            } catch (e: LinkException) {
                e.message
                active = false
                continue
            }
            break
        }
        return handled
    }

    fun indent() {
        active = true
    }

    fun nextItem() {
        active = false
    }

    fun clearFlag() {
        active = false
    }

    fun unIndent() {
    }

    fun space() {
    }

    // target is the billing library's data transport, set by MultiAdapter's logger constructor.
    fun logBillingEvent(event: zzkh?) {
        // A set flag blocks sending, and a failed send is logged instead of thrown.
        if (active) {
            Log.w("BillingLogger", "Skipping logging since initialization failed.")
            return
        }
        try {
            (target as Transport<zzkh?>).send(Event.ofTelemetry(event))
        } catch (e: Throwable) {
            Log.w("BillingLogger", "logging failed.")
        }
    }
}
