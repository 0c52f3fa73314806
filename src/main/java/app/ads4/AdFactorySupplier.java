/*
 * Supplies an AdFactory through the inject.Factory interface by pulling each ad source from its
 * own DataProvider and copying the reference into the factory's public fields. The constructor
 * only stores the twenty-two providers, and nothing is resolved until get is called. Each get call
 * asks every provider again and builds a fresh AdFactory. The config provider is also resolved on
 * each call, but its result never reaches the factory, which takes its Config per createAd call
 * instead.
 */
package app.ads4;

public final class AdFactorySupplier implements inject.Factory {

    /**
     * Providers are untyped, and get casts each result. A provider that returns anything other
     * than an AdSource therefore fails with ClassCastException when get runs, not at construction.
     */
    public final inject.DataProvider unitOnePrimarySupplier;
    public final inject.DataProvider unitTwoPrimarySupplier;
    public final inject.DataProvider unitEightPrimarySupplier;
    public final inject.DataProvider fallbackPrimarySupplier;
    public final inject.DataProvider unitElevenPrimarySupplier;
    public final inject.DataProvider unitThreePrimarySupplier;
    public final inject.DataProvider unitSevenPrimarySupplier;
    public final inject.DataProvider unitFivePrimarySupplier;
    public final inject.DataProvider unitSixPrimarySupplier;
    public final inject.DataProvider unitOneSecondarySupplier;
    public final inject.DataProvider unitTwoSecondarySupplier;
    public final inject.DataProvider unitEightSecondarySupplier;
    public final inject.DataProvider unitThreeSecondarySupplier;
    public final inject.DataProvider unitSevenSecondarySupplier;
    public final inject.DataProvider unitFiveSecondarySupplier;
    public final inject.DataProvider unitSixSecondarySupplier;
    public final inject.DataProvider unitOneTertiarySupplier;
    public final inject.DataProvider unitTwoTertiarySupplier;
    public final inject.DataProvider unitThreeTertiarySupplier;
    /**
     * The unit-ten providers come after the tertiary ones, in the fields and in the constructor
     * alike, unlike the other primaries and secondaries.
     */
    public final inject.DataProvider unitTenPrimarySupplier;
    public final inject.DataProvider unitTenSecondarySupplier;
    /**
     * Its result is cast to ConfigHolder, not to Config.
     */
    public final inject.DataProvider configSupplier;

    /**
     * All parameters share one type, so arguments are matched purely by position. Swapping two of
     * them at the call site still compiles but routes a source to the wrong unit. No argument is
     * checked for null, so a null provider only fails with NullPointerException once get calls it.
     */
    public AdFactorySupplier(inject.DataProvider unitOnePrimarySupplier,
                      inject.DataProvider unitTwoPrimarySupplier,
                      inject.DataProvider unitEightPrimarySupplier,
                      inject.DataProvider fallbackPrimarySupplier,
                      inject.DataProvider unitElevenPrimarySupplier,
                      inject.DataProvider unitThreePrimarySupplier,
                      inject.DataProvider unitSevenPrimarySupplier,
                      inject.DataProvider unitFivePrimarySupplier,
                      inject.DataProvider unitSixPrimarySupplier,
                      inject.DataProvider unitOneSecondarySupplier,
                      inject.DataProvider unitTwoSecondarySupplier,
                      inject.DataProvider unitEightSecondarySupplier,
                      inject.DataProvider unitThreeSecondarySupplier,
                      inject.DataProvider unitSevenSecondarySupplier,
                      inject.DataProvider unitFiveSecondarySupplier,
                      inject.DataProvider unitSixSecondarySupplier,
                      inject.DataProvider unitOneTertiarySupplier,
                      inject.DataProvider unitTwoTertiarySupplier,
                      inject.DataProvider unitThreeTertiarySupplier,
                      inject.DataProvider unitTenPrimarySupplier,
                      inject.DataProvider unitTenSecondarySupplier,
                      inject.DataProvider configSupplier) {
        this.unitOnePrimarySupplier = unitOnePrimarySupplier;
        this.unitTwoPrimarySupplier = unitTwoPrimarySupplier;
        this.unitEightPrimarySupplier = unitEightPrimarySupplier;
        this.fallbackPrimarySupplier = fallbackPrimarySupplier;
        this.unitElevenPrimarySupplier = unitElevenPrimarySupplier;
        this.unitThreePrimarySupplier = unitThreePrimarySupplier;
        this.unitSevenPrimarySupplier = unitSevenPrimarySupplier;
        this.unitFivePrimarySupplier = unitFivePrimarySupplier;
        this.unitSixPrimarySupplier = unitSixPrimarySupplier;
        this.unitOneSecondarySupplier = unitOneSecondarySupplier;
        this.unitTwoSecondarySupplier = unitTwoSecondarySupplier;
        this.unitEightSecondarySupplier = unitEightSecondarySupplier;
        this.unitThreeSecondarySupplier = unitThreeSecondarySupplier;
        this.unitSevenSecondarySupplier = unitSevenSecondarySupplier;
        this.unitFiveSecondarySupplier = unitFiveSecondarySupplier;
        this.unitSixSecondarySupplier = unitSixSecondarySupplier;
        this.unitOneTertiarySupplier = unitOneTertiarySupplier;
        this.unitTwoTertiarySupplier = unitTwoTertiarySupplier;
        this.unitThreeTertiarySupplier = unitThreeTertiarySupplier;
        this.unitTenPrimarySupplier = unitTenPrimarySupplier;
        this.unitTenSecondarySupplier = unitTenSecondarySupplier;
        this.configSupplier = configSupplier;
    }

    /**
     * Providers are queried in constructor order, each exactly once per call, before the factory
     * exists. An exception from any of them, including the config provider, aborts the call and no
     * factory is returned.
     */
    @Override
    public Object get() {
        ads.source.AdSource unitOnePrimary = (ads.source.AdSource) unitOnePrimarySupplier.get();
        ads.source.AdSource unitTwoPrimary = (ads.source.AdSource) unitTwoPrimarySupplier.get();
        ads.source.AdSource unitEightPrimary = (ads.source.AdSource) unitEightPrimarySupplier.get();
        ads.source.AdSource fallbackPrimary = (ads.source.AdSource) fallbackPrimarySupplier.get();
        ads.source.AdSource unitElevenPrimary = (ads.source.AdSource) unitElevenPrimarySupplier.get();
        ads.source.AdSource unitThreePrimary = (ads.source.AdSource) unitThreePrimarySupplier.get();
        ads.source.AdSource unitSevenPrimary = (ads.source.AdSource) unitSevenPrimarySupplier.get();
        ads.source.AdSource unitFivePrimary = (ads.source.AdSource) unitFivePrimarySupplier.get();
        ads.source.AdSource unitSixPrimary = (ads.source.AdSource) unitSixPrimarySupplier.get();
        ads.source.AdSource unitOneSecondary = (ads.source.AdSource) unitOneSecondarySupplier.get();
        ads.source.AdSource unitTwoSecondary = (ads.source.AdSource) unitTwoSecondarySupplier.get();
        ads.source.AdSource unitEightSecondary = (ads.source.AdSource) unitEightSecondarySupplier.get();
        ads.source.AdSource unitThreeSecondary = (ads.source.AdSource) unitThreeSecondarySupplier.get();
        ads.source.AdSource unitSevenSecondary = (ads.source.AdSource) unitSevenSecondarySupplier.get();
        ads.source.AdSource unitFiveSecondary = (ads.source.AdSource) unitFiveSecondarySupplier.get();
        ads.source.AdSource unitSixSecondary = (ads.source.AdSource) unitSixSecondarySupplier.get();
        ads.source.AdSource unitOneTertiary = (ads.source.AdSource) unitOneTertiarySupplier.get();
        ads.source.AdSource unitTwoTertiary = (ads.source.AdSource) unitTwoTertiarySupplier.get();
        ads.source.AdSource unitThreeTertiary = (ads.source.AdSource) unitThreeTertiarySupplier.get();
        ads.source.AdSource unitTenPrimary = (ads.source.AdSource) unitTenPrimarySupplier.get();
        ads.source.AdSource unitTenSecondary = (ads.source.AdSource) unitTenSecondarySupplier.get();
        // resolved but not handed to the factory
        ads.settings.ConfigHolder configHolder = (ads.settings.ConfigHolder) configSupplier.get();
        // The factory is built with no arguments and then filled field by field, so it is complete
        // only after every assignment below has run. All twenty-one AdFactory fields are set here,
        // in an order different from the fetch order, which has no effect since these are plain
        // field writes.
        AdFactory adFactory = new AdFactory();
        adFactory.unitOnePrimary = unitOnePrimary;
        adFactory.unitTwoPrimary = unitTwoPrimary;
        adFactory.unitThreePrimary = unitThreePrimary;
        adFactory.unitSevenPrimary = unitSevenPrimary;
        adFactory.unitFivePrimary = unitFivePrimary;
        adFactory.unitSixPrimary = unitSixPrimary;
        adFactory.unitEightPrimary = unitEightPrimary;
        adFactory.unitElevenPrimary = unitElevenPrimary;
        adFactory.fallbackPrimary = fallbackPrimary;
        adFactory.unitFiveSecondary = unitFiveSecondary;
        adFactory.unitTenPrimary = unitTenPrimary;
        adFactory.unitOneSecondary = unitOneSecondary;
        adFactory.unitEightSecondary = unitEightSecondary;
        adFactory.unitThreeSecondary = unitThreeSecondary;
        adFactory.unitSevenSecondary = unitSevenSecondary;
        adFactory.unitSixSecondary = unitSixSecondary;
        adFactory.unitOneTertiary = unitOneTertiary;
        adFactory.unitTwoTertiary = unitTwoTertiary;
        adFactory.unitThreeTertiary = unitThreeTertiary;
        adFactory.unitTenSecondary = unitTenSecondary;
        adFactory.unitTwoSecondary = unitTwoSecondary;
        // The static type is Object to match the interface, but the instance is always an
        // AdFactory.
        return adFactory;
    }
}
