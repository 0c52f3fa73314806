/*
 * Holds consent strings and flags from platform privacy frameworks and exposes them as a map keyed
 * by short names.
 */
package app.privacy

data class PlatformPrivacySettings(
    val tcfV1: String? = null,
    val tcfV1Subject: Boolean? = null,
    val tcfV2: String? = null,
    val tcfV2Subject: Boolean? = null,
    val ccpa: String? = null,
    val gppString: String? = null,
    val gppIds: List<Int?>? = null,
) {
    /**
     * Computed once on first access; null entries are dropped, so an instance with every field
     * null yields an empty map.
     */
    val lazyPayload = lazy {
        mapOf(
            "tcf_v1" to tcfV1,
            "tcf_v1_subject" to tcfV1Subject,
            "tcf_v2" to tcfV2,
            "tcf_v2_subject" to tcfV2Subject,
            "ccpa" to ccpa,
            "gpp" to gppString,
            "gpp_sid" to gppIds
        )
            .filterValues { it != null }
    }
}
