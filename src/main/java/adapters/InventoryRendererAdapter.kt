package adapters

import app.ads4.AdRenderer
import inventory.InventoryRenderer

/** The renderer that the inventory hands out for one placement, over the creative renderer [ad]. */
class InventoryRendererAdapter(val ad: AdRenderer) : InventoryRenderer {
    override fun release() = ad.release()
}
