// Stand-in for the Google Mobile Ads SDK's entry point (the SDK isn't in the build): the request configuration, start and version.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

class RequestConfiguration(val tagForChildDirectedTreatment: Int = -1, val tagForUnderAgeOfConsent: Int = -1)

object MobileAds {
    private var configuration = RequestConfiguration()

    @JvmStatic
    fun getRequestConfiguration(): RequestConfiguration = configuration

    /** Nothing to start: no ad SDK is in this build. */
    @JvmStatic
    fun initialize(context: Context) {}

    /** Nothing to start either: the listener is told at once that the start has ended. */
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        listener.onInitializationComplete(object : InitializationStatus {})
    }

    /** 0.0.0: no ad SDK is in this build. */
    @JvmStatic
    fun getVersion() = VersionInfo(0, 0, 0)

    @JvmStatic
    fun setRequestConfiguration(requestConfiguration: RequestConfiguration) {
        configuration = requestConfiguration
    }
}
