// Stand-in for the request configuration of the next-gen Google Mobile Ads SDK (not served): the
// tags, content rating and test devices that every ad request carries; unset values are null.
package com.google.android.libraries.ads.mobile.sdk.common

class RequestConfiguration(
    val tagForChildDirectedTreatment: Any? = null,
    val tagForUnderAgeOfConsent: Any? = null,
    val maxAdContentRating: Any? = null,
    val testDeviceIds: List<String> = emptyList(),
    val publisherPrivacyPersonalizationState: Any? = null,
    val ageRestrictedTreatment: Any? = null,
)
