package com.ixtenix.inventory.navidad

import adapters.InventoryRendererAdapter
import ads.model.AdType2 as AdType
import ads.rtb2.ServerUrlConfig as WebConfig
import app.ads4.AdRenderer
import app.ads4.MultiRoleHandler as AdRendererCallback
import inventory.InventoryRenderer
import inventory.InventorySize

/**
 * The renderer that O7AdsNavidad hands out for a placement, over the RTB creative renderer
 * (app/ads4/AdRenderer). Moved out of O7AdsNavidad.createInventoryRenderer as it was, to come back
 * there once the creative renderer is in the build.
 */
internal fun O7AdsNavidad.createAdRenderer(size: InventorySize): InventoryRenderer {
        val ad = AdRenderer(
            if (size == InventorySize.FULLSCREEN) AdType.INTERSTITIAL else AdType.BANNER,
            WebConfig(null, null),
            taskExecutorService,
            AdRendererCallback(WebConfig(null, null), taskExecutorService)
        )
        return InventoryRendererAdapter(ad)
}
