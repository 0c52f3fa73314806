// Stand-in for the IMA SDK's public types (an ad SDK, not rebuilt; it replaces the served artifact):
// only what the project calls. No ad ever loads, so no ad event is made.
package com.google.ads.interactivemedia.v3.api

import com.google.ads.interactivemedia.v3.impl.ImaSdkSettingsImpl

/** An event of a playing ad. */
interface AdEvent

/** An ad's failure, with its [error]. */
interface AdErrorEvent {
    val error: AdError
}

class AdError(message: String) : Exception(message)

/** An ad; [a] gives its place in its pod. */
interface Ad {
    fun a(): AdPodInfo?
}

/** Where an ad's pod plays: 0 before the content, -1 after it, else seconds into it. */
interface AdPodInfo {
    val timeOffset: Double
}

class ImaSdkFactory private constructor() {
    fun createImaSdkSettings() = ImaSdkSettingsImpl()

    companion object {
        private val instance = ImaSdkFactory()

        @JvmStatic
        fun getInstance() = instance
    }
}
