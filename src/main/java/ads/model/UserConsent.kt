/*
 * Pairs a jurisdiction with each vendor's consent, where a vendor may map to null.
 */
package ads.model

/**
 * ユーザーの同意とその管轄。
 */
data class UserConsent(
    /**
     * 管轄。
     */
    val jurisdiction: Jurisdiction,

    /**
     * ベンダー別の同意状態のマップ。
     */
    val consents: Map<VendorId, Boolean?>
) {
    companion object
}
