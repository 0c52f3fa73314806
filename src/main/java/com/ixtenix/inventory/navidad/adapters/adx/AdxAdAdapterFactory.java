/*
 * Creates Adx ad adapters. createAdapter first builds filters from the config, registers the
 * config's factory type and copies the price target and data-sharing flag into the config's
 * settings, then picks a builder by the format's ordinal. Each builder fills integer values from
 * the config, falling back to the defaults when a value is null. It also converts params to a map
 * and hands these to a network adapter together with the shared services and a helper wrapping
 * them. Unhandled ordinals yield null, and a non-null adapter gets the config's tracking id. Only
 * the DEFAULT factory type is advertised.
 */
package com.ixtenix.inventory.navidad.adapters.adx;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import adxnetwork.AdxBannerAdapter;
import adxnetwork.AdxIxbeNiaGridAdapter;
import adxnetwork.AdxInterstitialAdapter;
import adxnetwork.AdxConsentProvider;
import adxnetwork.AdxMrecAdapter;
import adxnetwork.AdxPriceProvider;
import adxnetwork.AdxRewardedAdapter;
import adxnetwork.FactoryImplementationSet;

import factorytype.AdFactoryType;

import adconfig.AdAdapterConfig;
import adconfig.AdConfigDefaults;

import java.util.List;
import java.util.Map;
import java.util.Set;

import adadapter.AdAdapter;
import adadapter.BaseAdAdapter;

import adfilter.AdFilter;

import adformat.AdFormat;

import adlistener.AdAdapterListener;

import appservices.AppServices;

import servicehelper.AppServicesHelper;

import adapterfactory.AdAdapterCallback;
import adapterfactory.AdAdapterFactory;
import adapterfactory.AdFilterFactory;

@Keep
public class AdxAdAdapterFactory extends AdAdapterFactory {

    /**
     * Passed to every adapter built here, both directly and wrapped in a new AppServicesHelper per
     * adapter.
     */
    private final AppServices appServices;
    private final AdFilterFactory filterFactory;

    public AdxAdAdapterFactory(AppServices appServices, AdFilterFactory filterFactory) {
        this.appServices = appServices;
        this.filterFactory = filterFactory;
    }

    /**
     * The price target is copied only when non-null. The data-sharing flag is copied only when
     * true, so a false flag never overwrites the existing setting.
     */
    private void updateExternalParameters(AdAdapterConfig adConfig) {
        if (adConfig.priceTarget != null) {
            adConfig.getSettings().setPriceTarget(adConfig.priceTarget);
        }

        if (adConfig.dataSharingAllowed) {
            adConfig.getSettings().setDataSharingAllowed(adConfig.dataSharingAllowed);
        }
    }

    @Override
    public AdAdapter createAdapter(@NonNull AdFormat adFormat,
                                   @NonNull AdAdapterListener listener,
                                   @NonNull AdAdapterConfig adConfig,
                                   @NonNull AdConfigDefaults defaults, AdAdapterCallback callback) {
        // Filters, registration and the settings update all run before dispatch, so they take
        // effect even when the format is unhandled and null is returned.
        final List<AdFilter> filters = filterFactory.createFilters(adConfig);

        AdFactoryType.register(adConfig.factoryType);

        updateExternalParameters(adConfig);

        final AdAdapter adAdapter;

        // Dispatches on the ordinal position of the ad format.
        switch (adFormat.ordinal()) {
            // Ordinal 0 is the only format here that resolves three values; ordinals 1 and 7 share
            // the interstitial builder below.
            case 0:
                adAdapter = createBannerAdapter(listener, adConfig, defaults, filters, callback);
                break;

            case 1:
            case 7:
                adAdapter = createInterstitialAdapter(listener, adConfig, defaults, filters, callback);
                break;

            case 2:
                adAdapter = createRewardedAdapter(listener, adConfig, defaults, filters, callback);
                break;

            case 4:
                adAdapter = createMrecAdapter(listener, adConfig, defaults, filters, callback);
                break;

            case 9:
                adAdapter = createIxbeNiaGridAdapter(listener, adConfig, defaults, filters, callback);
                break;

            // Ordinals 3, 5, 6, 8 and any above 9 land here, and the method returns null.
            default:
                adAdapter = null;
                break;
        }

        // The cast requires every adapter built here to extend BaseAdAdapter, otherwise a
        // ClassCastException is thrown.
        if (adAdapter != null) {
            ((BaseAdAdapter) adAdapter).trackingId = adConfig.trackingId;
        }

        return adAdapter;
    }

    @Override
    public String getAdNetworkId() {
        return "Adx";
    }

    @Override
    public Set<AdFactoryType> getFactoryImplementations() {
        final FactoryImplementationSet result = new FactoryImplementationSet();
        // A single entry, so this factory is offered only for the DEFAULT factory type.
        result.add(AdFactoryType.DEFAULT);
        return result;
    }

    /**
     * Each of the three values comes from the config unless it is null. For example, with
     * primaryValue null and primaryDefault 30, primary becomes 30, while a secondaryValue of 5 is
     * kept regardless of its default.
     */
    public AdAdapter createBannerAdapter(AdAdapterListener listener, AdAdapterConfig adConfig,
                                         AdConfigDefaults defaults, List<AdFilter> filters, AdAdapterCallback callback) {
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

        // Params are turned into a fresh map for each adapter built.
        final Map<String, Object> properties = adConfig.params.toMap();

        // Price and consent providers are both looked up by the network id, which is "Adx" here.
        return new AdxBannerAdapter(id, adConfig.placementId, adConfig.forwardingEnabled, primary, secondary, tertiary, adConfig.extras, properties, filters, appServices,
                listener, new AppServicesHelper(appServices), AdxPriceProvider.forNetwork(getAdNetworkId()),
                AdxConsentProvider.forNetwork(getAdNetworkId()), adConfig.getBidPrice());
    }

    /**
     * Interstitial, rewarded, grid and mrec builders resolve only the primary value, using the
     * same null-then-default rule.
     */
    public AdAdapter createInterstitialAdapter(AdAdapterListener listener, AdAdapterConfig adConfig,
                                               AdConfigDefaults defaults, List<AdFilter> filters, AdAdapterCallback callback) {
        final String id = adConfig.adUnitId;

        final int primary;

        if (adConfig.primaryValue != null) {
            primary = adConfig.primaryValue;
        } else {
            primary = defaults.primaryDefault;
        }

        final Map<String, Object> properties = adConfig.params.toMap();

        return new AdxInterstitialAdapter(id, adConfig.placementId, adConfig.forwardingEnabled, primary, adConfig.extras, properties, filters, appServices,
                listener, new AppServicesHelper(appServices), AdxPriceProvider.forNetwork(getAdNetworkId()),
                AdxConsentProvider.forNetwork(getAdNetworkId()), adConfig.getBidPrice());
    }

    public AdAdapter createRewardedAdapter(AdAdapterListener listener, AdAdapterConfig adConfig,
                                           AdConfigDefaults defaults, List<AdFilter> filters, AdAdapterCallback callback) {
        final String id = adConfig.adUnitId;

        final int primary;

        if (adConfig.primaryValue != null) {
            primary = adConfig.primaryValue;
        } else {
            primary = defaults.primaryDefault;
        }

        final Map<String, Object> properties = adConfig.params.toMap();

        return new AdxRewardedAdapter(id, adConfig.placementId, adConfig.forwardingEnabled, primary, adConfig.extras, properties, filters, appServices,
                listener, new AppServicesHelper(appServices), AdxPriceProvider.forNetwork(getAdNetworkId()),
                AdxConsentProvider.forNetwork(getAdNetworkId()), adConfig.getBidPrice());
    }

    public AdAdapter createIxbeNiaGridAdapter(AdAdapterListener listener, AdAdapterConfig adConfig,
                                               AdConfigDefaults defaults, List<AdFilter> filters, AdAdapterCallback callback) {
        final String id = adConfig.adUnitId;

        final int primary;

        if (adConfig.primaryValue != null) {
            primary = adConfig.primaryValue;
        } else {
            primary = defaults.primaryDefault;
        }

        final Map<String, Object> properties = adConfig.params.toMap();

        // Grid and mrec adapters take the bid price first, use a different argument order, and
        // receive no price or consent provider.
        return new AdxIxbeNiaGridAdapter(adConfig.getBidPrice(), primary, id, adConfig.placementId, filters, adConfig.extras, properties, new AppServicesHelper(appServices), listener, appServices, adConfig.forwardingEnabled);
    }

    public AdAdapter createMrecAdapter(AdAdapterListener listener, AdAdapterConfig adConfig, AdConfigDefaults defaults, List<AdFilter> filters, AdAdapterCallback callback) {
        final String id = adConfig.adUnitId;

        final int primary;

        if (adConfig.primaryValue != null) {
            primary = adConfig.primaryValue;
        } else {
            primary = defaults.primaryDefault;
        }

        final Map<String, Object> properties = adConfig.params.toMap();

        return new AdxMrecAdapter(adConfig.getBidPrice(), primary, id, adConfig.placementId, filters, adConfig.extras, properties, new AppServicesHelper(appServices), listener, appServices, adConfig.forwardingEnabled);
    }
}
