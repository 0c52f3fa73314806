/*
 * Adjusts a player config for ads. With purchases pending it removes every ad source; otherwise,
 * on request, it drops pre-roll entries and marks the VMAP pre-roll as skipped.
 */
package ads5

import app.billing.BillingService
import player.PlayerConfig

public class AdRules(private val billing: BillingService) {
    fun applyAdRules(config: PlayerConfig, withPreRolls: Boolean = false): PlayerConfig {
        if (billing.hasPendingPurchases()) {
            return config.copy(
                adSchedule = null,
                vmapUrl = null,
                skipVmapPreRoll = false
            )
        }
        if (withPreRolls) {
            // Offsets are compared case-insensitively, so "PRE" is dropped too. An entry whose
            // offset is not a String casts to null and stays.
            return config.copy(
                adSchedule = config.adSchedule?.filterNot {
                    (it?.offset as? String).equals("pre", true)
                },
                skipVmapPreRoll = true
            )
        }
        return config
    }
}
