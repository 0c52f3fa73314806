/*
 * Maps a display strategy config to a BestRankDisplayStrategy when its name resolves to BEST_RANK,
 * and to null otherwise, including a null name.
 */
package display

import adcache.AdCache
import banner.BestRankDisplayStrategy
import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies
import com.ixtenix.inventory.navidad.o7.config.DisplayStrategy
import selection.AdDisplayStrategy
import selection.AdDisplayStrategyFactory

public class DisplayStrategyResolver : AdDisplayStrategyFactory {
    public var adStore: AdCache? = null

    override fun getAdDisplayStrategy(dsConfig: DisplayStrategy): AdDisplayStrategy? {
        val name = dsConfig.name
        val strategy = if (name != null) AdDisplayStrategies.fromName(name) else null
        // adStore is read at creation, so it must be set before this call.
        return if (strategy === AdDisplayStrategies.BEST_RANK
        ) BestRankDisplayStrategy(
            adStore
        ) else null
    }
}
