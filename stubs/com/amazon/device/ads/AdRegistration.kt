// Stand-in for the Amazon Publisher Services SDK, which isn't served: the SDK registration the project calls; it records its settings and never serves ads.
package com.amazon.device.ads

import android.content.Context

class AdRegistration private constructor(val appKey: String, val context: Context) {
    companion object {
        private var instance: AdRegistration? = null
        private var mraidVersions: Array<String> = emptyArray()
        private var mraidPolicy: MRAIDPolicy? = null
        private var geoLocation = true
        private var testing = false
        private var logging = false

        @JvmStatic fun isInitialized(): Boolean = instance != null

        @JvmStatic fun getInstance(appKey: String, context: Context): AdRegistration =
            instance ?: AdRegistration(appKey, context).also { instance = it }

        @JvmStatic fun setMRAIDSupportedVersions(versions: Array<String>) { mraidVersions = versions }

        @JvmStatic fun setMRAIDPolicy(policy: MRAIDPolicy) { mraidPolicy = policy }

        @JvmStatic fun useGeoLocation(enabled: Boolean) { geoLocation = enabled }

        @JvmStatic fun enableTesting(enabled: Boolean) { testing = enabled }

        @JvmStatic fun isTestMode(): Boolean = testing

        @JvmStatic fun enableLogging(enabled: Boolean) { logging = enabled }
    }
}
