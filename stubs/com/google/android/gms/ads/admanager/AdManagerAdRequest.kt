// Stand-in for the Google Mobile Ads SDK's Ad Manager request (the SDK isn't in the build): the called builder members.
package com.google.android.gms.ads.admanager

class AdManagerAdRequest private constructor(val requestAgent: String?, val customTargeting: Map<String, String>) {
    class Builder {
        private var requestAgent: String? = null
        private val targeting = LinkedHashMap<String, String>()

        fun setRequestAgent(agent: String) = apply { requestAgent = agent }
        fun addCustomTargeting(key: String, value: String) = apply { targeting[key] = value }
        fun build() = AdManagerAdRequest(requestAgent, targeting)
    }
}
