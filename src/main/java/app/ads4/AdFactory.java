/*
 * Builds one ad flow controller per request by choosing, from an ad unit and a tier, which flow
 * class to construct and which stored ad sources to pass into it. The tier comes from
 * TierResolver.resolveTier applied to the caller's generation number, and the unit selects a group
 * of primary, secondary and tertiary sources held in public fields. AdFactorySupplier.get fills
 * those fields before handing the factory out, so createAd relies on that assignment having run;
 * any field left unassigned reaches the flow as null. Every flow built here receives the same
 * network ad, unit and config that the caller passed in.
 */
package app.ads4;

import ads.config.Config;

import util.TierResolver;

public final class AdFactory {

    /**
     * Sources are grouped by unit. Primaries go first in every flow, secondaries second, and
     * tertiaries only into BundledFlow and the tier 4 SplitFlow. Each field is public and mutable,
     * so reassigning one after setup changes the flows that later createAd calls build.
     */
    public ads.source.AdSource unitOnePrimary;
    public ads.source.AdSource unitTwoPrimary;
    public ads.source.AdSource unitEightPrimary;
    /**
     * Read only for UNIT_EIGHT at tier 0. The FALLBACK case passes null rather than this field.
     */
    public ads.source.AdSource fallbackPrimary;
    public ads.source.AdSource unitElevenPrimary;
    public ads.source.AdSource unitThreePrimary;
    public ads.source.AdSource unitSevenPrimary;
    public ads.source.AdSource unitFivePrimary;
    public ads.source.AdSource unitSixPrimary;
    public ads.source.AdSource unitTenPrimary;
    /**
     * Together with unitOneTertiary, this also feeds the UNIT_ELEVEN flows, so replacing it
     * changes what both units receive.
     */
    public ads.source.AdSource unitOneSecondary;
    public ads.source.AdSource unitTwoSecondary;
    public ads.source.AdSource unitEightSecondary;
    public ads.source.AdSource unitThreeSecondary;
    public ads.source.AdSource unitSevenSecondary;
    public ads.source.AdSource unitFiveSecondary;
    public ads.source.AdSource unitSixSecondary;
    public ads.source.AdSource unitTenSecondary;
    public ads.source.AdSource unitOneTertiary;
    public ads.source.AdSource unitTwoTertiary;
    public ads.source.AdSource unitThreeTertiary;

    /**
     * Returns a new flow on each call, or null when the unit has no case here or the resolved tier
     * has no case in that unit's block. Tiers 0 to 4 exist for units one, two, three and eleven,
     * and 0 to 3 exist for the rest. For example, a generation whose tier resolves to 4 with
     * UNIT_FIVE yields null. A null unit makes the enum switch throw NullPointerException.
     */
    public final ads.flow.FlowController createAd(int generation, com.ixtenix.inventory.api.core.AdUnits unit, ads.adapter.AdAdapter networkAd, Config config) {
        final int tier = TierResolver.resolveTier(generation);
        // Stays null unless a case below assigns it, which is how unhandled unit and tier pairs
        // reach the caller.
        ads.flow.FlowController flow = null;
        // Every unit block follows the same tier layout, with only the sources differing. Tier 0
        // builds a DirectFlow from one source, and tier 1 builds a BundledFlow from up to three.
        // Tier 2 builds a PairedFlow from primary and secondary, tier 3 a SplitFlow from primary
        // and secondary with final argument 1, and tier 4 a SplitFlow from primary and tertiary
        // with final argument 0.
        switch (unit) {
            case UNIT_ONE:
                switch (tier) {
                    case 0:
                        flow = new ads.flow.DirectFlow(networkAd, unit, unitOnePrimary, config);
                        break;
                    case 1:
                        flow = new ads.flow.BundledFlow(networkAd, unit, unitOnePrimary, unitOneSecondary, unitOneTertiary, config);
                        break;
                    case 2:
                        flow = new ads.flow.PairedFlow(networkAd, unit, unitOnePrimary, unitOneSecondary, config);
                        break;
                    case 3:
                        flow = new ads.flow.SplitFlow(networkAd, unit, unitOnePrimary, unitOneSecondary, config, 1);
                        break;
                    case 4:
                        // Tier 4 is the only tier that pairs the primary with the tertiary and
                        // leaves out the secondary. Units without a tertiary field have no tier 4
                        // case, so they return null for it.
                        flow = new ads.flow.SplitFlow(networkAd, unit, unitOnePrimary, unitOneTertiary, config, 0);
                        break;
                }
                break;
            case UNIT_TWO:
                switch (tier) {
                    case 0:
                        flow = new ads.flow.DirectFlow(networkAd, unit, unitTwoPrimary, config);
                        break;
                    case 1:
                        flow = new ads.flow.BundledFlow(networkAd, unit, unitTwoPrimary, unitTwoSecondary, unitTwoTertiary, config);
                        break;
                    case 2:
                        flow = new ads.flow.PairedFlow(networkAd, unit, unitTwoPrimary, unitTwoSecondary, config);
                        break;
                    case 3:
                        flow = new ads.flow.SplitFlow(networkAd, unit, unitTwoPrimary, unitTwoSecondary, config, 1);
                        break;
                    case 4:
                        flow = new ads.flow.SplitFlow(networkAd, unit, unitTwoPrimary, unitTwoTertiary, config, 0);
                        break;
                }
                break;
            case UNIT_THREE:
                switch (tier) {
                    case 0:
                        flow = new ads.flow.DirectFlow(networkAd, unit, unitThreePrimary, config);
                        break;
                    case 1:
                        flow = new ads.flow.BundledFlow(networkAd, unit, unitThreePrimary, unitThreeSecondary, unitThreeTertiary, config);
                        break;
                    case 2:
                        flow = new ads.flow.PairedFlow(networkAd, unit, unitThreePrimary, unitThreeSecondary, config);
                        break;
                    case 3:
                        flow = new ads.flow.SplitFlow(networkAd, unit, unitThreePrimary, unitThreeSecondary, config, 1);
                        break;
                    case 4:
                        flow = new ads.flow.SplitFlow(networkAd, unit, unitThreePrimary, unitThreeTertiary, config, 0);
                        break;
                }
                break;
            // Every source argument here is null, including at tier 0. There is also no tier 4
            // case, so that tier returns null for this unit.
            case FALLBACK:
                // this unit has no ad sources of its own
                switch (tier) {
                    case 0:
                        flow = new ads.flow.DirectFlow(networkAd, unit, null, config);
                        break;
                    case 1:
                        flow = new ads.flow.BundledFlow(networkAd, unit, null, null, null, config);
                        break;
                    case 2:
                        flow = new ads.flow.PairedFlow(networkAd, unit, null, null, config);
                        break;
                    case 3:
                        flow = new ads.flow.SplitFlow(networkAd, unit, null, null, config, 1);
                        break;
                }
                break;
            // These two units share one block and differ only at tier 0, where DEFAULT_AUTO_NEWS
            // gets unitEightPrimary and UNIT_EIGHT gets fallbackPrimary. From tier 1 up, both use
            // the unit-eight sources, and BundledFlow receives null as its third source.
            case DEFAULT_AUTO_NEWS:
            case UNIT_EIGHT:
                switch (tier) {
                    case 0:
                        flow = new ads.flow.DirectFlow(networkAd, unit, unit == com.ixtenix.inventory.api.core.AdUnits.DEFAULT_AUTO_NEWS ? unitEightPrimary : fallbackPrimary, config);
                        break;
                    case 1:
                        flow = new ads.flow.BundledFlow(networkAd, unit, unitEightPrimary, unitEightSecondary, null, config);
                        break;
                    case 2:
                        flow = new ads.flow.PairedFlow(networkAd, unit, unitEightPrimary, unitEightSecondary, config);
                        break;
                    case 3:
                        flow = new ads.flow.SplitFlow(networkAd, unit, unitEightPrimary, unitEightSecondary, config, 1);
                        break;
                }
                break;
            case UNIT_FIVE:
                switch (tier) {
                    case 0:
                        flow = new ads.flow.DirectFlow(networkAd, unit, unitFivePrimary, config);
                        break;
                    case 1:
                        // Units five, six, seven and ten have no tertiary field, so their
                        // BundledFlow gets null in the third position, just as unit eight's does.
                        flow = new ads.flow.BundledFlow(networkAd, unit, unitFivePrimary, unitFiveSecondary, null, config);
                        break;
                    case 2:
                        flow = new ads.flow.PairedFlow(networkAd, unit, unitFivePrimary, unitFiveSecondary, config);
                        break;
                    case 3:
                        flow = new ads.flow.SplitFlow(networkAd, unit, unitFivePrimary, unitFiveSecondary, config, 1);
                        break;
                }
                break;
            case UNIT_SIX:
                switch (tier) {
                    case 0:
                        flow = new ads.flow.DirectFlow(networkAd, unit, unitSixPrimary, config);
                        break;
                    case 1:
                        flow = new ads.flow.BundledFlow(networkAd, unit, unitSixPrimary, unitSixSecondary, null, config);
                        break;
                    case 2:
                        flow = new ads.flow.PairedFlow(networkAd, unit, unitSixPrimary, unitSixSecondary, config);
                        break;
                    case 3:
                        flow = new ads.flow.SplitFlow(networkAd, unit, unitSixPrimary, unitSixSecondary, config, 1);
                        break;
                }
                break;
            case UNIT_SEVEN:
                switch (tier) {
                    case 0:
                        flow = new ads.flow.DirectFlow(networkAd, unit, unitSevenPrimary, config);
                        break;
                    case 1:
                        flow = new ads.flow.BundledFlow(networkAd, unit, unitSevenPrimary, unitSevenSecondary, null, config);
                        break;
                    case 2:
                        flow = new ads.flow.PairedFlow(networkAd, unit, unitSevenPrimary, unitSevenSecondary, config);
                        break;
                    case 3:
                        flow = new ads.flow.SplitFlow(networkAd, unit, unitSevenPrimary, unitSevenSecondary, config, 1);
                        break;
                }
                break;
            case UNIT_TEN:
                switch (tier) {
                    case 0:
                        flow = new ads.flow.DirectFlow(networkAd, unit, unitTenPrimary, config);
                        break;
                    case 1:
                        flow = new ads.flow.BundledFlow(networkAd, unit, unitTenPrimary, unitTenSecondary, null, config);
                        break;
                    case 2:
                        flow = new ads.flow.PairedFlow(networkAd, unit, unitTenPrimary, unitTenSecondary, config);
                        break;
                    case 3:
                        flow = new ads.flow.SplitFlow(networkAd, unit, unitTenPrimary, unitTenSecondary, config, 1);
                        break;
                }
                break;
            case UNIT_ELEVEN:
                // shares the secondary and tertiary sources of the first unit
                switch (tier) {
                    case 0:
                        flow = new ads.flow.DirectFlow(networkAd, unit, unitElevenPrimary, config);
                        break;
                    case 1:
                        flow = new ads.flow.BundledFlow(networkAd, unit, unitElevenPrimary, unitOneSecondary, unitOneTertiary, config);
                        break;
                    case 2:
                        flow = new ads.flow.PairedFlow(networkAd, unit, unitElevenPrimary, unitOneSecondary, config);
                        break;
                    case 3:
                        flow = new ads.flow.SplitFlow(networkAd, unit, unitElevenPrimary, unitOneSecondary, config, 1);
                        break;
                    case 4:
                        flow = new ads.flow.SplitFlow(networkAd, unit, unitElevenPrimary, unitOneTertiary, config, 0);
                        break;
                }
                break;
        }
        // No default branch throws, so callers must be ready for null here.
        return flow;
    }
}
