// Stand-in for the TorneRel ad SDK (not served): its entry point. Initialization succeeds at once;
// the channel and the user's consent are kept.
package com.tornerel.tax.api

import android.content.Context

object TorneRelAds {
    @Volatile
    private var initialized = false

    @Volatile
    var channel: String? = null
        private set

    /** Whether ads may use the user's data for interest-based ads; null until the app says. */
    @Volatile
    var gdprConsent: Boolean? = null
        private set

    @Volatile
    var childDirected = false
        private set

    @JvmStatic
    fun isInitialized(): Boolean = initialized

    @JvmStatic
    fun setChannel(channel: String) {
        this.channel = channel
    }

    @JvmStatic
    fun init(context: Context, appId: String) {
        initialized = true
    }

    @JvmStatic
    fun setGDPRDataCollection(consent: Boolean) {
        gdprConsent = consent
    }

    @JvmStatic
    fun setChildDirected(childDirected: Boolean) {
        this.childDirected = childDirected
    }
}
