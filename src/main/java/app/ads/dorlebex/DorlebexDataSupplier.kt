/*
 * Acts as a no-argument function that turns one raw map into a typed object, with variant choosing
 * the parser. The result is Any?, so the caller must cast it to the type that its variant
 * produces.
 */
package app.ads.dorlebex

import adapterdata.AdapterPlacements
import com.ixtenix.inventory.navidad.adapters.dorlebex.data.DorlebexPlacementData
import consentdata.ConsentPayload
import consentflags.ConsentFlags
import ads.payload.GooglePayloadData
import placementconfig.PlacementConfig
import textutil.StringUtils

class DorlebexDataSupplier(
    val variant: Int,
    val data: Map<String, Any?>
) : () -> Any? {

    /**
     * Variants 0 and 1 give Dorlebex placement data, and 3 to 5 give PlacementConfig.
     */
    override fun invoke(): Any? {
        return when (variant) {
            0 -> DorlebexPlacementData.fromMap(data)
            1 -> DorlebexPlacementData.fromMap(data)
            // If "dAB" is missing, the null value's toString() gives the text "null", and that
            // text is what parseValue receives.
            2 -> ConsentFlags(StringUtils.parseValue(data["dAB"].toString()))
            3 -> PlacementConfig.fromMap(data)
            4 -> PlacementConfig.fromMap(data)
            5 -> PlacementConfig.fromMap(data)
            // From 6 through 27 the parsers alternate: even variants give AdapterPlacements and
            // odd ones give GooglePayloadData. For example, 14 gives AdapterPlacements and 15
            // gives GooglePayloadData.
            6 -> AdapterPlacements.fromMap(data)
            7 -> GooglePayloadData.fromMap(data)
            8 -> AdapterPlacements.fromMap(data)
            9 -> GooglePayloadData.fromMap(data)
            10 -> AdapterPlacements.fromMap(data)
            11 -> GooglePayloadData.fromMap(data)
            12 -> AdapterPlacements.fromMap(data)
            13 -> GooglePayloadData.fromMap(data)
            14 -> AdapterPlacements.fromMap(data)
            15 -> GooglePayloadData.fromMap(data)
            16 -> AdapterPlacements.fromMap(data)
            17 -> GooglePayloadData.fromMap(data)
            18 -> AdapterPlacements.fromMap(data)
            19 -> GooglePayloadData.fromMap(data)
            20 -> AdapterPlacements.fromMap(data)
            21 -> GooglePayloadData.fromMap(data)
            22 -> AdapterPlacements.fromMap(data)
            23 -> GooglePayloadData.fromMap(data)
            24 -> AdapterPlacements.fromMap(data)
            25 -> GooglePayloadData.fromMap(data)
            26 -> AdapterPlacements.fromMap(data)
            27 -> GooglePayloadData.fromMap(data)
            // 28 and every other value, including negatives and anything above 28, give
            // ConsentPayload.
            28 -> ConsentPayload.fromMap(data)
            else -> ConsentPayload.fromMap(data)
        }
    }
}
