/*
 * Builds a network-specific placement object from a parameter map when invoked, which lets the
 * parse be passed around as a deferred Function0. The kind chosen at construction picks the
 * parser, and invoke parses afresh on every call without caching. Kinds 0 to 5 use PlacementData,
 * 6 to 8 use VervePlacements, 9 to 11 use VunglePlacementData, and 12, 13 and every other value
 * use ApplovinPlacementData.
 */
package ads.mediation;

import com.ixtenix.inventory.navidad.adapters.tornerel.data.PlacementData;
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData;

import java.util.Map;

import app.verve.VervePlacements;

import applovin2.ApplovinPlacementData;

import kotlin.jvm.functions.Function0;

public final class PlacementDataProvider implements Function0 {
    public final int kind;
    public final Map params;

    /**
     * Keeps the map reference, not a copy, so changes made to the map before invoke show up in the
     * parsed result.
     */
    public PlacementDataProvider(int kind, Map params) {
        this.kind = kind;
        this.params = params;
    }

    // kind selects which network's placement parser reads the params
    @Override
    public final Object invoke() {
        // Because Java switch has no range cases, each kind is listed separately. For example,
        // kind 7 reaches the Verve branch and kind 9 reaches the Vungle branch.
        switch (this.kind) {
            case 0:
                PlacementData.Companion.getClass();
                return PlacementData.Companion.fromMap(this.params);
            case 1:
                PlacementData.Companion.getClass();
                return PlacementData.Companion.fromMap(this.params);
            case 2:
                PlacementData.Companion.getClass();
                return PlacementData.Companion.fromMap(this.params);
            case 3:
                PlacementData.Companion.getClass();
                return PlacementData.Companion.fromMap(this.params);
            case 4:
                PlacementData.Companion.getClass();
                return PlacementData.Companion.fromMap(this.params);
            case 5:
                PlacementData.Companion.getClass();
                return PlacementData.Companion.fromMap(this.params);
            case 6:
                VervePlacements.Companion.getClass();
                return VervePlacements.Companion.createPlacements(this.params);
            case 7:
                VervePlacements.Companion.getClass();
                return VervePlacements.Companion.createPlacements(this.params);
            case 8:
                VervePlacements.Companion.getClass();
                return VervePlacements.Companion.createPlacements(this.params);
            case 9:
                VunglePlacementData.Companion.getClass();
                return VunglePlacementData.Companion.fromMap(this.params);
            case 10:
                VunglePlacementData.Companion.getClass();
                return VunglePlacementData.Companion.fromMap(this.params);
            case 11:
                VunglePlacementData.Companion.getClass();
                return VunglePlacementData.Companion.fromMap(this.params);
            case 12:
                ApplovinPlacementData.ApplovinPlacementDataParser.getClass();
                return ApplovinPlacementData.ApplovinPlacementDataParser.parse(this.params);
            case 13:
                ApplovinPlacementData.ApplovinPlacementDataParser.getClass();
                return ApplovinPlacementData.ApplovinPlacementDataParser.parse(this.params);
            // Any kind outside 0 to 13, including a negative one, falls through to the AppLovin
            // parser instead of failing.
            default:
                ApplovinPlacementData.ApplovinPlacementDataParser.getClass();
                return ApplovinPlacementData.ApplovinPlacementDataParser.parse(this.params);
        }
    }
}
