package ads.consent

import android.content.Context
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig

/** Holds the inventory's ad config as last read from adsConfig.json in [context]'s files. */
class UpdateDataHolder(val context: Context) {
    @Volatile var config: InventoryConfig? = null

    fun currentConfig(): InventoryConfig? = config
}
