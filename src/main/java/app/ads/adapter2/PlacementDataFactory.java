/*
 * Defers parsing of a placement parameter map until invoke is called, acting as a Function0 that
 * returns the parsed placement object. The type fixed at construction picks one of seven parsers,
 * and invoke keeps no state between calls, so each call parses the map again.
 */
package app.ads.adapter2;

import com.ixtenix.inventory.navidad.adapters.facebook.data.FacebookPlacementData;
import com.ixtenix.inventory.navidad.adapters.fyber.placements.FyberPlacementData;
import com.ixtenix.inventory.navidad.adapters.inmobi.placements.InmobiPlacementData;
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData;

import java.util.Map;

import placement.YsoPlacementData;

import app.facebook2.FacebookPayloadData;

/** Parses the placement parameters with the placement data type selected by {@code type}. */
public final class PlacementDataFactory implements kotlin.jvm.functions.Function0 {
  /**
   * Not range-checked: any value above 27, or any negative value, falls to the default branch and
   * parses as InMobi placement data.
   */
  public final int type;
  /**
   * Raw Map handed by reference to the chosen parser; this class neither reads nor copies it.
   */
  public final Map placementParams;

  public PlacementDataFactory(int type, Map map) {
    this.type = type;
    this.placementParams = map;
  }

  @Override
  public final Object invoke() {
    // Types 0-2 parse as Verve, 3-6 as Vungle and 7-10 as YsoPlacementData. Types 11 and 15 use
    // FacebookPayloadData, while 12-14, 16 and 17 use FacebookPlacementData. Types 18-20 parse as
    // Fyber and 21-27 as InMobi. The type only chooses the parser; the map is always passed
    // unchanged.
    switch (type) {
      case 0:
        {
          return VervePlacements.Companion.createPlacements(placementParams);
        }
      case 1:
        {
          return VervePlacements.Companion.createPlacements(placementParams);
        }
      case 2:
        {
          return VervePlacements.Companion.createPlacements(placementParams);
        }
      case 3:
        {
          return VunglePlacementData.Companion.fromMap(placementParams);
        }
      case 4:
        {
          return VunglePlacementData.Companion.fromMap(placementParams);
        }
      case 5:
        {
          return VunglePlacementData.Companion.fromMap(placementParams);
        }
      case 6:
        {
          return VunglePlacementData.Companion.fromMap(placementParams);
        }
      case 7:
        {
          return YsoPlacementData.Companion.fromPlacements(placementParams);
        }
      case 8:
        {
          return YsoPlacementData.Companion.fromPlacements(placementParams);
        }
      case 9:
        {
          return YsoPlacementData.Companion.fromPlacements(placementParams);
        }
      case 10:
        {
          return YsoPlacementData.Companion.fromPlacements(placementParams);
        }
      case 11:
        {
          return FacebookPayloadData.Companion.fromMap(placementParams);
        }
      case 12:
        {
          return FacebookPlacementData.Companion.fromMap(placementParams);
        }
      case 13:
        {
          return FacebookPlacementData.Companion.fromMap(placementParams);
        }
      case 14:
        return FacebookPlacementData.Companion.fromMap(placementParams);
      // Example: type 15 returns FacebookPayloadData.Companion.fromMap(placementParams), while its
      // neighbour 14 returns FacebookPlacementData, so adjacent Facebook types yield different
      // result classes.
      case 15:
        return FacebookPayloadData.Companion.fromMap(placementParams);
      case 16:
        return FacebookPlacementData.Companion.fromMap(placementParams);
      case 17:
        return FacebookPlacementData.Companion.fromMap(placementParams);
      case 18:
        return FyberPlacementData.Companion.fromMap(placementParams);
      case 19:
        return FyberPlacementData.Companion.fromMap(placementParams);
      case 20:
        return FyberPlacementData.Companion.fromMap(placementParams);
      case 21:
        return InmobiPlacementData.Companion.fromMap(placementParams);
      case 22:
        return InmobiPlacementData.Companion.fromMap(placementParams);
      case 23:
        return InmobiPlacementData.Companion.fromMap(placementParams);
      case 24:
        return InmobiPlacementData.Companion.fromMap(placementParams);
      case 25:
        return InmobiPlacementData.Companion.fromMap(placementParams);
      case 26:
        return InmobiPlacementData.Companion.fromMap(placementParams);
      case 27:
        return InmobiPlacementData.Companion.fromMap(placementParams);
      // Reached for type 28 and above and for negative values; the result matches cases 21 to 27.
      default:
        {
          return InmobiPlacementData.Companion.fromMap(placementParams);
        }
    }
  }
}
