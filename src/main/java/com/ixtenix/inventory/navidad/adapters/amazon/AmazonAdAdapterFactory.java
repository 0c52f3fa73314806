/*
 * Creates Amazon ad adapters for the HB_LOADER factory type. createAdapter builds filters from the
 * config, registers the config's factory type and dispatches on the format's ordinal. Ordinal 1
 * gives an interstitial, in its video form when the config's ad type is VIDEO. Ordinal 2 gives a
 * rewarded adapter and ordinal 0 a banner; any other ordinal returns null. Each builder resolves
 * integer values from the config, falling back to the defaults, and passes them with the shared
 * services and an AmazonHbProvider obtained per adapter. Non-null adapters receive the config's
 * metadata and tracking id.
 */
package com.ixtenix.inventory.navidad.adapters.amazon;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.ixtenix.inventory.navidad.o7.config.AdAdapterType;

import amazonnetwork.AmazonBannerAdapter;
import amazonnetwork.AmazonInterstitialAdapter;
import amazonnetwork.AmazonRewardedAdapter;
import amazonnetwork.AmazonVideoInterstitialAdapter;
import amazonnetwork.AmazonHbProvider;

import adconfig.AdConfigDefaults;

import java.util.List;
import java.util.Map;
import java.util.Set;

import adadapter.AdAdapter;
import adadapter.BaseAdAdapter;

import adfilter.AdFilter;

import adlistener.AdAdapterListener;

import appservices.AppServices;

import servicehelper.AppServicesHelper;

import adapterfactory.AdAdapterCallback;
import adapterfactory.AdAdapterFactory;
import adapterfactory.AdFilterFactory;

import adxnetwork.FactoryImplementationSet;

import adconfig.AdAdapterConfig;

import adformat.AdFormat;

import factorytype.AdFactoryType;

@Keep
public class AmazonAdAdapterFactory extends AdAdapterFactory {

    /**
     * Set only by the constructor and passed into every adapter this factory builds.
     */
    private AppServices appServices;
    private AdFilterFactory filterFactory;

    public AmazonAdAdapterFactory(AppServices appServices, AdFilterFactory filterFactory) {
        this.appServices = appServices;
        this.filterFactory = filterFactory;
    }

    @Override
    public AdAdapter createAdapter(@NonNull AdFormat adFormat,
                                   @NonNull AdAdapterListener listener,
                                   @NonNull AdAdapterConfig adConfig,
                                   @NonNull AdConfigDefaults defaults,
                                   AdAdapterCallback callback) {
        // Starts as null because the switch has no default branch, so unmatched ordinals such as
        // 4, 7 or 9 return null.
        AdAdapter adAdapter = null;

        // Filters are built and the type registered even when no adapter results.
        List<AdFilter> filters = filterFactory.createFilters(adConfig);

        AdFactoryType.register(adConfig.factoryType);

        // Dispatches on the ordinal position of the ad format.
        switch (adFormat.ordinal()) {
            case 1:
                // Only the VIDEO type selects the video interstitial; every other ad type,
                // including null, takes the plain interstitial.
                if (adConfig.adType == AdAdapterType.VIDEO) {
                    adAdapter = createHbLoaderVideoInterstitialAdapter(listener, adConfig, defaults, filters, adConfig.adType);
                } else {
                    adAdapter = createHbLoaderInterstitialAdapter(listener, adConfig, defaults, filters);
                }
                break;

            case 2:
                adAdapter = createHbLoaderRewardedAdapter(listener, adConfig, defaults, filters);
                break;

            case 0:
                adAdapter = createHbLoaderBannerAdapter(listener, adConfig, defaults, filters);
                break;
        }

        if (adAdapter != null) {
            // Metadata and tracking id are applied only to a built adapter, so a null result skips
            // the cast.
            adAdapter.setMetadata(adConfig.metadata);
            ((BaseAdAdapter) adAdapter).trackingId = adConfig.trackingId;
        }

        return adAdapter;
    }

    @Override
    public String getAdNetworkId() {
        return "Amazon";
    }

    @Override
    public Set<AdFactoryType> getFactoryImplementations() {
        final FactoryImplementationSet result = new FactoryImplementationSet();
        result.add(AdFactoryType.HB_LOADER);
        return result;
    }

    /**
     * Primary uses the config value when set, otherwise the default; for example, null with
     * primaryDefault 15 gives 15.
     */
    private AdAdapter createHbLoaderVideoInterstitialAdapter(AdAdapterListener listener, AdAdapterConfig adConfig, AdConfigDefaults defaults, List<AdFilter> filters, AdAdapterType adType) {
        final String id = adConfig.adUnitId;

        final int primary;

        if (adConfig.primaryValue != null) {
            primary = adConfig.primaryValue;
        } else {
            primary = defaults.primaryDefault;
        }

        final Map<String, Object> properties = adConfig.params.toMap();

        // AmazonHbProvider.create() is called once for each adapter built.
        return new AmazonVideoInterstitialAdapter(id, adConfig.placementId, adConfig.forwardingEnabled, primary, adConfig.extras, properties, filters, appServices, listener, new AppServicesHelper(appServices), AmazonHbProvider.create(), adConfig.getBidPrice());
    }

    private AdAdapter createHbLoaderInterstitialAdapter(AdAdapterListener listener, AdAdapterConfig adConfig, AdConfigDefaults defaults, List<AdFilter> filters) {
        final String id = adConfig.adUnitId;

        final int primary;

        if (adConfig.primaryValue != null) {
            primary = adConfig.primaryValue;
        } else {
            primary = defaults.primaryDefault;
        }

        final Map<String, Object> properties = adConfig.params.toMap();

        return new AmazonInterstitialAdapter(id, adConfig.placementId, adConfig.forwardingEnabled, primary, adConfig.extras, properties, filters, appServices, listener, new AppServicesHelper(appServices), AmazonHbProvider.create(), adConfig.getBidPrice());
    }

    private AdAdapter createHbLoaderRewardedAdapter(AdAdapterListener listener, AdAdapterConfig adConfig, AdConfigDefaults defaults, List<AdFilter> filters) {
        final String id = adConfig.adUnitId;

        final int primary;

        if (adConfig.primaryValue != null) {
            primary = adConfig.primaryValue;
        } else {
            primary = defaults.primaryDefault;
        }

        final Map<String, Object> properties = adConfig.params.toMap();

        return new AmazonRewardedAdapter(id, adConfig.placementId, adConfig.forwardingEnabled, primary, adConfig.extras, properties, filters, appServices, listener, new AppServicesHelper(appServices), AmazonHbProvider.create(), adConfig.getBidPrice());
    }

    /**
     * Banner is the only Amazon format resolving secondary and tertiary values, each falling back
     * independently to its own default.
     */
    private AdAdapter createHbLoaderBannerAdapter(AdAdapterListener listener, AdAdapterConfig adConfig, AdConfigDefaults defaults, List<AdFilter> filters) {
        final String id = adConfig.adUnitId;

        final int primary;

        if (adConfig.primaryValue != null) {
            primary = adConfig.primaryValue;
        } else {
            primary = defaults.primaryDefault;
        }

        final int secondary;

        if (adConfig.secondaryValue != null) {
            secondary = adConfig.secondaryValue;
        } else {
            secondary = defaults.secondaryDefault;
        }

        final int tertiary;

        if (adConfig.tertiaryValue != null) {
            tertiary = adConfig.tertiaryValue;
        } else {
            tertiary = defaults.tertiaryDefault;
        }

        final Map<String, Object> properties = adConfig.params.toMap();

        return new AmazonBannerAdapter(id, adConfig.placementId, adConfig.forwardingEnabled, primary, secondary, tertiary, adConfig.extras, properties, filters, appServices, listener,
                new AppServicesHelper(appServices), AmazonHbProvider.create(), adConfig.getBidPrice());
    }
}
