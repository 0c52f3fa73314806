/*
 * Deferred parser: it captures a parameter map and an id, and each invoke call parses the map
 * again with the parser the id selects, returning a new result every time rather than caching one.
 * Ids 0 to 28 choose among AdUnitData, GooglePayloadData, PlacementDataParser,
 * AmazonPlacementDataCompanion and AmazonPayloadParser, and any other id falls to UnityPlacements.
 */
package mediation;

import com.ixtenix.inventory.navidad.adapters.applifier.common.UnityPlacements;

import kotlin.jvm.functions.Function0;

import adunit.AdUnitData;

import placement.PlacementDataParser;

import ads.payload.GooglePayloadData;

import amazon.bidding.AmazonPayloadParser;

import amazon.placement.AmazonPlacementDataCompanion;

import java.util.Map;

public final class MappedParamsSupplier implements Function0 {
    /**
     * Selects the branch in invoke; several ids share a parser, yet each case is separate, so
     * changing one does not affect the others.
     */
    public final int id;
    public final Map params;

    public MappedParamsSupplier(int id, Map params) {
        this.id = id;
        this.params = params;
    }

    @Override
    public Object invoke() {
        // Example: id 6 parses the map as AdUnitData and returns only its placement field, while
        // id 8 returns the whole AdUnitData, and ids 2, 3 and 4 all return PlacementDataParser's
        // result.
        switch (this.id) {
            case 0:
                return AdUnitData.Companion.fromMap(this.params);
            case 1:
                return GooglePayloadData.Companion.fromMap(this.params);
            case 2:
                return PlacementDataParser.fromMap(this.params);
            case 3:
                return PlacementDataParser.fromMap(this.params);
            case 4:
                return PlacementDataParser.fromMap(this.params);
            case 5:
                return AdUnitData.Companion.fromMap(this.params).placement;
            case 6:
                return AdUnitData.Companion.fromMap(this.params).placement;
            case 7:
                return AdUnitData.Companion.fromMap(this.params).placement;
            case 8:
                return AdUnitData.Companion.fromMap(this.params);
            case 9:
                return AdUnitData.Companion.fromMap(this.params);
            case 10:
                return GooglePayloadData.Companion.fromMap(this.params);
            case 11:
                return AdUnitData.Companion.fromMap(this.params);
            case 12:
                return GooglePayloadData.Companion.fromMap(this.params);
            case 13:
                return AdUnitData.Companion.fromMap(this.params);
            case 14:
                return GooglePayloadData.Companion.fromMap(this.params);
            case 15:
                return AmazonPlacementDataCompanion.fromMap(this.params);
            case 16:
                return AmazonPlacementDataCompanion.fromMap(this.params);
            case 17:
                return AmazonPlacementDataCompanion.fromMap(this.params);
            case 18:
                return AmazonPlacementDataCompanion.fromMap(this.params);
            case 19:
                return AmazonPayloadParser.fromMap(this.params);
            case 20:
                return AmazonPlacementDataCompanion.fromMap(this.params);
            case 21:
                return AmazonPayloadParser.fromMap(this.params);
            case 22:
                return AmazonPlacementDataCompanion.fromMap(this.params);
            case 23:
                return AmazonPayloadParser.fromMap(this.params);
            case 24:
                return AmazonPlacementDataCompanion.fromMap(this.params);
            case 25:
                return AmazonPayloadParser.fromMap(this.params);
            case 26:
                return AmazonPlacementDataCompanion.fromMap(this.params);
            case 27:
                return AmazonPlacementDataCompanion.fromMap(this.params);
            case 28:
                return AmazonPlacementDataCompanion.fromMap(this.params);
            default:
                // Reached for any id outside 0 to 28, negative ones included, so an unknown id is
                // parsed as Unity placements rather than throwing.
                return UnityPlacements.Companion.fromMap(this.params);
        }
    }
}
