package app.bridge

import com.ixtenix.engine.EngineBinding
import com.ixtenix.engine.inventory.InventoryBinding
import security.SecurityHelper

/** The engine and inventory pair that MainActivity holds as its security helper. */
class InventoryEngineBridge(val engineBinding: EngineBinding, val inventoryBinding: InventoryBinding) : SecurityHelper
