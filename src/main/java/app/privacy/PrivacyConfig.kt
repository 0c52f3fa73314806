/*
 * Bundles one configuration's identifier, restriction level, publisher and platform privacy
 * settings, extra values, group and data restrictions and the encoder, with value-style equality
 * written by hand.
 */
package app.privacy

import io.bidmachine.DataRestrictionsImpl

class PrivacyConfig(
    val identifier: String,
    val format: RestrictionLevel,
    val publisherPrivacySettings: PublisherPrivacySettings,
    val platformPrivacySettings: PlatformPrivacySettings,
    val extraValues: List<Any?>,
    val groupRestrictions: PrivacyGroupRestrictions,
    val dataRestrictions: DataRestrictionsImpl,
    val encoder: ByteXorEncoder,
) {
    /**
     * Two configs are equal only when all eight properties match; ByteXorEncoder has no equals of
     * its own, so configs compare equal only when they share the same encoder instance.
     */
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is PrivacyConfig -> false
        else -> other.run {
            identifier == this@PrivacyConfig.identifier
                    && format == this@PrivacyConfig.format
                    && publisherPrivacySettings == this@PrivacyConfig.publisherPrivacySettings
                    && platformPrivacySettings == this@PrivacyConfig.platformPrivacySettings
                    && extraValues == this@PrivacyConfig.extraValues
                    && groupRestrictions == this@PrivacyConfig.groupRestrictions
                    && dataRestrictions == this@PrivacyConfig.dataRestrictions
                    && encoder == this@PrivacyConfig.encoder
        }
    }

    /**
     * Folds the same eight properties in the same order with factor 31, so equal configs hash
     * alike; Int overflow simply wraps.
     */
    override fun hashCode(): Int {
        var result = identifier.hashCode()
        result = result * 31 + format.hashCode()
        result = result * 31 + publisherPrivacySettings.hashCode()
        result = result * 31 + platformPrivacySettings.hashCode()
        result = result * 31 + extraValues.hashCode()
        result = result * 31 + groupRestrictions.hashCode()
        result = result * 31 + dataRestrictions.hashCode()
        result = result * 31 + encoder.hashCode()
        return result
    }
}
