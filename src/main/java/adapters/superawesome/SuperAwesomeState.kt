package adapters.superawesome

import com.ixtenix.inventory.navidad.adapters.superawesome.placements.PlacementData

/** Whether the SuperAwesome SDK was started in this process; set by the first adapter's initialize. */
@Volatile
internal var initialized = false

/** The placements of a SuperAwesome entry of the ad config, as its placement data. */
@Suppress("UNCHECKED_CAST")
internal inline fun <reified T> Map<*, *>.toPlacementData(): T = PlacementData.fromMap(this) as T
