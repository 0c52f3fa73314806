// Stand-in for the Google Mobile Ads SDK's entry point (the SDK isn't in the build): the request configuration, start and version.
package com.google.android.gms.ads

import android.content.Context

class RequestConfiguration(val tagForChildDirectedTreatment: Int = -1, val tagForUnderAgeOfConsent: Int = -1)

object MobileAds {
    private var configuration = RequestConfiguration()

    @JvmStatic
    fun getRequestConfiguration(): RequestConfiguration = configuration

    /** Nothing to start: no ad SDK is in this build. */
    @JvmStatic
    fun initialize(context: Context) {}

    /** 0.0.0: no ad SDK is in this build. */
    @JvmStatic
    fun getVersion() = VersionInfo(0, 0, 0)

    @JvmStatic
    fun setRequestConfiguration(requestConfiguration: RequestConfiguration) {
        configuration = requestConfiguration
    }
}
