// Stand-in for the request configuration of the next-gen Google Mobile Ads SDK (not served) and its
// builder a_2: the tags, content rating and test devices that every ad request carries; unset values are null.
package com.google.android.libraries.ads.mobile.sdk.common

class RequestConfiguration(
    val tagForChildDirectedTreatment: Any? = null,
    val tagForUnderAgeOfConsent: Any? = null,
    val maxAdContentRating: Any? = null,
    val testDeviceIds: List<String> = emptyList(),
    val publisherPrivacyPersonalizationState: Any? = null,
    val ageRestrictedTreatment: Any? = null,
    /** An SDK switch that the init sets; nothing here reads it. */
    val flag: Boolean = false,
) {
    object MaxAdContentRating {
        const val MAX_AD_CONTENT_RATING_UNSPECIFIED = ""
    }


    val c get() = tagForChildDirectedTreatment
    val d get() = tagForUnderAgeOfConsent
    val e get() = testDeviceIds
    val f get() = maxAdContentRating
}

/** The configuration's builder: [f] the content rating, c the child-directed tag, d the test devices, e the under-age tag. */
class a_2 {
    var f: Any? = null
    private var childDirected: Any? = null
    private var underAge: Any? = null
    private var testDeviceIds: List<String> = emptyList()

    fun c(tag: Any?) = apply { childDirected = tag }
    fun d(ids: List<String>) = apply { testDeviceIds = ids }
    fun e(tag: Any?) = apply { underAge = tag }
    fun b() = RequestConfiguration(childDirected, underAge, f, testDeviceIds)
}
