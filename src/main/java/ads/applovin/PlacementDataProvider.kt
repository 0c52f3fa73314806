package ads.applovin

import applovin.payload.ApplovinPayloadData
import applovin2.ApplovinPlacementData
import bigo.placement.BigoPlacementData
import com.ixtenix.inventory.navidad.adapters.bidmachine.BidmachinePayloadData
import com.ixtenix.inventory.navidad.adapters.bidmachine.BidmachinePlacementData
import com.ixtenix.inventory.navidad.adapters.facebook.data.FacebookPlacementData
import com.ixtenix.inventory.navidad.adapters.fyber.placements.FyberPlacementData
import com.ixtenix.inventory.navidad.adapters.inmobi.placements.InmobiPlacementData
import com.ixtenix.inventory.navidad.adapters.dorlebex.data.DorlebexPlacementData
import facebook.FacebookPayloadData
import app.placement.YsoPlacementData

/**
 * Picks the parser for a payload by slot index. It is used as a lazy initializer, so parsing runs
 * only on first access. Any index outside 0..28, negative ones included, goes to the Dorlebex parser.
 */
class PlacementDataProvider(
    private val payloadIndex: Int,
    private val payload: Map<*, *>?,
) : () -> Any? {
    // Creators pass maps with several key types; the parsers read them by String key, and a null
    // payload fails in this cast.
    @Suppress("UNCHECKED_CAST")
    private val map get() = payload as Map<String, Any?>

    override fun invoke(): Any? =
        when (payloadIndex) {
            0 -> ApplovinPlacementData.parse(payload as Map<String, String?>)
            // A null payload or missing key becomes the string "null". Only exact "true" or
            // "false" parse, so anything else yields a null flag.
            1 -> ApplovinPayloadData(payload?.get("dAB").toString().toBooleanStrictOrNull())
            2 -> ApplovinPlacementData.parse(payload as Map<String, String?>)
            3 -> ApplovinPlacementData.parse(payload as Map<String, String?>)
            4 -> YsoPlacementData.fromMap(map)
            5 -> YsoPlacementData.fromMap(map)
            6 -> YsoPlacementData.fromMap(map)
            7 -> BidmachinePlacementData.fromMap(map)
            // This slot requires a non-null payload, because !! throws otherwise. A missing or
            // unparseable value defaults to false.
            8 -> BidmachinePayloadData(payload!!["dAB"].toString().toBooleanStrictOrNull() ?: false)
            9 -> BidmachinePlacementData.fromMap(map)
            10 -> BidmachinePlacementData.fromMap(map)
            11 -> BigoPlacementData.fromPayload(map)
            12 -> BigoPlacementData.fromPayload(map)
            13 -> BigoPlacementData.fromPayload(map)
            14 -> FacebookPayloadData.fromMap(map)
            15 -> FacebookPlacementData.fromMap(map)
            16 -> FacebookPlacementData.fromMap(map)
            17 -> FacebookPlacementData.fromMap(map)
            18 -> FacebookPayloadData.fromMap(map)
            19 -> FacebookPlacementData.fromMap(map)
            20 -> FacebookPlacementData.fromMap(map)
            21 -> FyberPlacementData.fromMap(map)
            22 -> FyberPlacementData.fromMap(map)
            23 -> InmobiPlacementData.fromMap(map)
            24 -> InmobiPlacementData.fromMap(map)
            25 -> InmobiPlacementData.fromMap(map)
            26 -> InmobiPlacementData.fromMap(map)
            27 -> InmobiPlacementData.fromMap(map)
            28 -> InmobiPlacementData.fromMap(map)
            else -> DorlebexPlacementData.fromMap(map)
        }
}
