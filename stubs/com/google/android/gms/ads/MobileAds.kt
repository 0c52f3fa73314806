// Stand-in for the Google Mobile Ads SDK's entry point (the SDK isn't in the build): the request configuration only.
package com.google.android.gms.ads

class RequestConfiguration(val tagForChildDirectedTreatment: Int = -1, val tagForUnderAgeOfConsent: Int = -1)

object MobileAds {
    private var configuration = RequestConfiguration()

    @JvmStatic
    fun getRequestConfiguration(): RequestConfiguration = configuration

    @JvmStatic
    fun setRequestConfiguration(requestConfiguration: RequestConfiguration) {
        configuration = requestConfiguration
    }
}
