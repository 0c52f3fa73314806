// Stand-in for the next-gen Google Mobile Ads SDK's request values (not served): the content rating,
// the child-directed and under-age tags, and the precision of a paid-event value.
package app.ads.suspend

object AdContentRating {
    const val UNSPECIFIED = ""
}

typealias AdsManager = AdContentRating

object ChildDirectedTreatmentTag {
    const val TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED = -1
    const val TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE = 0
    const val TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1
}

object UnderAgeOfConsentTag {
    const val TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED = -1
    const val TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE = 1
}

object PrecisionType {
    const val ESTIMATED = 1
    const val PUBLISHER_PROVIDED = 2
    const val PRECISE = 3
}
