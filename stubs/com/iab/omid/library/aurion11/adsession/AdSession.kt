// Stand-in for the Open Measurement SDK's ad session (the SDK is not served): keeps the session's
// view, obstructions and state, and measures nothing.
package com.iab.omid.library.aurion11.adsession

import android.view.View
import java.lang.ref.WeakReference

class AdSession private constructor(val configuration: AdSessionConfiguration, val context: AdSessionContext) {
    internal var started = false
        private set
    internal var finished = false
        private set
    private var adView = WeakReference<View>(null)
    internal val obstructions = LinkedHashMap<View, FriendlyObstructionPurpose>()

    fun registerAdView(view: View?) {
        if (!finished) adView = WeakReference(view)
    }

    fun addFriendlyObstruction(view: View, purpose: FriendlyObstructionPurpose, detailedReason: String?) {
        if (!finished) obstructions[view] = purpose
    }

    fun removeAllFriendlyObstructions() {
        if (!finished) obstructions.clear()
    }

    fun start() {
        if (!finished) started = true
    }

    fun finish() {
        if (!finished) {
            finished = true
            obstructions.clear()
            adView.clear()
        }
    }

    companion object {
        @JvmStatic
        fun createAdSession(configuration: AdSessionConfiguration, context: AdSessionContext): AdSession {
            check(com.iab.omid.library.aurion11.Omid.isActive()) { "Method called before OM SDK activation" }
            return AdSession(configuration, context)
        }
    }
}
