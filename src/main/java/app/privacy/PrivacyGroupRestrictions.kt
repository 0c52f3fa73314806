/*
 * Records a RestrictionValue for five data groups, each defaulting to SUPPRESS, and offers methods
 * that run the callback matching a group's level. Callers pass handlers for pass and mask, plus
 * suppress for sensitive IDs, and at most one of them runs per call. The equals, hashCode and
 * toString methods cover all five groups, and allPass builds an instance with every group at PASS.
 */
package app.privacy

class PrivacyGroupRestrictions(
    val sensitiveId: RestrictionValue = RestrictionValue.SUPPRESS,
    val network: RestrictionValue = RestrictionValue.SUPPRESS,
    val preciseLocation: RestrictionValue = RestrictionValue.SUPPRESS,
    val deviceFingerprint: RestrictionValue = RestrictionValue.SUPPRESS,
    val demographics: RestrictionValue = RestrictionValue.SUPPRESS,
) {

    /**
     * Wraps the three Runnables as lambdas and forwards them to dispatchSensitiveId, so only the
     * sensitiveId level decides which one runs.
     */
    inline fun postAll(onPass: Runnable, onMask: Runnable, onSuppress: Runnable) {
        dispatchSensitiveId({ onPass.run() }, { onMask.run() }, { onSuppress.run() })
    }

    /**
     * Runs onPass for PASS and onMask for MASK; any other level, such as the default SUPPRESS,
     * runs nothing.
     */
    fun whenDeviceFingerprint(onPass: () -> Unit, onMask: () -> Unit) {
        when (deviceFingerprint) {
            RestrictionValue.PASS -> onPass
            RestrictionValue.MASK -> onMask
            else -> null
        }?.invoke()
    }

    /**
     * Same selection as whenDeviceFingerprint but driven by preciseLocation, so a SUPPRESS level
     * invokes neither callback.
     */
    fun whenPreciseLocation(onPass: () -> Unit, onMask: () -> Unit) {
        when (preciseLocation) {
            RestrictionValue.PASS -> onPass
            RestrictionValue.MASK -> onMask
            else -> null
        }?.invoke()
    }

    /**
     * Each handler defaults to a no-op, so callers supply only the cases they need; a level
     * outside PASS, MASK and SUPPRESS runs nothing.
     */
    fun dispatchSensitiveId(
        onPass: () -> Unit = { },
        onMask: () -> Unit = { },
        onSuppress: () -> Unit = { },
    ) {
        when (sensitiveId) {
            RestrictionValue.PASS -> onPass
            RestrictionValue.MASK -> onMask
            RestrictionValue.SUPPRESS -> onSuppress
            else -> null
        }?.invoke()
    }

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is PrivacyGroupRestrictions -> false
        else -> other.run {
            sensitiveId == this@PrivacyGroupRestrictions.sensitiveId
                    && network == this@PrivacyGroupRestrictions.network
                    && preciseLocation == this@PrivacyGroupRestrictions.preciseLocation
                    && deviceFingerprint == this@PrivacyGroupRestrictions.deviceFingerprint
                    && demographics == this@PrivacyGroupRestrictions.demographics
        }
    }

    override fun hashCode(): Int {
        var result = sensitiveId.hashCode()
        result = result * 31 + network.hashCode()
        result = result * 31 + preciseLocation.hashCode()
        result = result * 31 + deviceFingerprint.hashCode()
        result = result * 31 + demographics.hashCode()
        return result
    }

    override fun toString(): String {
        return "PrivacyGroupRestrictions(" +
                "sensitiveId=$sensitiveId, " +
                "network=$network, " +
                "preciseLocation=$preciseLocation, " +
                "deviceFingerprint=$deviceFingerprint, " +
                "demographics=$demographics)"
    }

    companion object {
        fun allPass(): PrivacyGroupRestrictions = PrivacyGroupRestrictions(
            sensitiveId = RestrictionValue.PASS,
            network = RestrictionValue.PASS,
            preciseLocation = RestrictionValue.PASS,
            deviceFingerprint = RestrictionValue.PASS,
            demographics = RestrictionValue.PASS
        )
    }
}
