// Stand-in for the ad network SDK's settings (the SDK is not served).
package sg.bigo.ads.api

class AdConfig private constructor(val appId: String?, val isDebug: Boolean) {
    class Builder {
        private var appId: String? = null
        private var debug = false

        fun setAppId(appId: String?) = apply { this.appId = appId }

        fun setDebug(debug: Boolean) = apply { this.debug = debug }

        fun build() = AdConfig(appId, debug)
    }
}
