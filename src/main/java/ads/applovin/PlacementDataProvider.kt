package ads.applovin

import applovin.payload.ApplovinPayloadData
import applovin2.ApplovinPlacementData
import bigo.placement.PlacementParser
import com.ixtenix.inventory.navidad.adapters.bidmachine.BidmachinePayloadData
import com.ixtenix.inventory.navidad.adapters.bidmachine.BidmachinePlacementData
import com.ixtenix.inventory.navidad.adapters.facebook.data.FacebookPlacementData
import com.ixtenix.inventory.navidad.adapters.fyber.placements.FyberPlacementData
import com.ixtenix.inventory.navidad.adapters.inmobi.placements.InmobiPlacementData
import com.ixtenix.inventory.navidad.adapters.dorlebex.data.DorlebexPlacementData
import facebook.FacebookPayloadFactory
import app.placement.YsoPlacementData

/**
 * Picks the parser for a payload by slot index. It is used as a lazy initializer, so parsing runs
 * only on first access. Any index outside 0..28, negative ones included, goes to the Dorlebex parser.
 */
class PlacementDataProvider(
    private val payloadIndex: Int,
    private val payload: Map<String, Any?>?,
) : () -> Any? {
    override fun invoke(): Any? =
        when (payloadIndex) {
            0 -> ApplovinPlacementData.fromMap(payload)
            // A null payload or missing key becomes the string "null". Only exact "true" or
            // "false" parse, so anything else yields a null flag.
            1 -> ApplovinPayloadData(payload?.get("dAB").toString().toBooleanStrictOrNull())
            2 -> ApplovinPlacementData.fromMap(payload)
            3 -> ApplovinPlacementData.fromMap(payload)
            4 -> YsoPlacementData.fromMap(payload)
            5 -> YsoPlacementData.fromMap(payload)
            6 -> YsoPlacementData.fromMap(payload)
            7 -> BidmachinePlacementData.fromMap(payload)
            // This slot requires a non-null payload, because !! throws otherwise. A missing or
            // unparseable value defaults to false.
            8 -> BidmachinePayloadData(payload!!["dAB"].toString().toBooleanStrictOrNull() ?: false)
            9 -> BidmachinePlacementData.fromMap(payload)
            10 -> BidmachinePlacementData.fromMap(payload)
            11 -> PlacementParser.fromMap(payload)
            12 -> PlacementParser.fromMap(payload)
            13 -> PlacementParser.fromMap(payload)
            14 -> FacebookPayloadFactory.fromMap(payload)
            15 -> FacebookPlacementData.fromMap(payload)
            16 -> FacebookPlacementData.fromMap(payload)
            17 -> FacebookPlacementData.fromMap(payload)
            18 -> FacebookPayloadFactory.fromMap(payload)
            19 -> FacebookPlacementData.fromMap(payload)
            20 -> FacebookPlacementData.fromMap(payload)
            21 -> FyberPlacementData.fromMap(payload)
            22 -> FyberPlacementData.fromMap(payload)
            23 -> InmobiPlacementData.fromMap(payload)
            24 -> InmobiPlacementData.fromMap(payload)
            25 -> InmobiPlacementData.fromMap(payload)
            26 -> InmobiPlacementData.fromMap(payload)
            27 -> InmobiPlacementData.fromMap(payload)
            28 -> InmobiPlacementData.fromMap(payload)
            else -> DorlebexPlacementData.fromMap(payload)
        }
}
