/*
 * Builds display adapters for one ad network from per-placement configuration, but only when the
 * config's factory type resolves to DEFAULT; any other type yields null for every format. Under
 * DEFAULT, createAdapter picks a builder by format for banner, MREC, interstitial or rewarded, and
 * splits interstitial by a substring in the ad id. Each builder passes the config's ids, test
 * flag, server params and bid price, and uses the default for a size that is null in the config.
 * Only the banner builder also gets a height, a refresh rate and the payload map. Built adapters
 * receive the reporting id and network index before they are returned.
 */
package com.ixtenix.inventory.navidad.adapters.mobvista;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import ar.FactoryImplementationSet;

import hu.AdFactoryType;

import iu.AdAdapterConfig;
import iu.AdConfigDefaults;

import java.util.List;
import java.util.Set;

import mt.AdAdapter;
import mt.BaseAdAdapter;

import nt.AppServicesHelper;

import ot.AdFilter;

import pq.AdFormat;

import qt.AdAdapterListener;

import rq.AppServices;

import tr.MobvistaBannerAdapter;
import tr.MobvistaInterstitialAdapter;
import tr.MobvistaMrecAdapter;
import tr.MobvistaNonRewardedAdapter;
import tr.MobvistaRewardedAdapter;

import vt.AdAdapterCallback;
import vt.AdAdapterFactory;
import vt.AdFilterFactory;

@Keep
public class MobvistaAdAdapterFactory extends AdAdapterFactory {
    /**
     * Shared by every adapter built here. Each adapter gets it directly and also inside its own
     * new AppServicesHelper.
     */
    private final AppServices    appServices;
    /**
     * Set once in the constructor and used to make filters from each config.
     */
    private final AdFilterFactory filterFactory;

    public MobvistaAdAdapterFactory(AppServices appServices,
                                    AdFilterFactory filterFactory) {
        this.appServices = appServices;
        this.filterFactory = filterFactory;
    }

    @Override
    public String getAdNetworkId() {
        // Fixed network id, the same on every call.
        return "Mobvista";
    }

    @Override
    public Set<AdFactoryType> getFactoryImplementations() {
        // A new set per call holding only DEFAULT, the only factory type that createAdapter builds
        // for.
        FactoryImplementationSet factoryImplementationSet = new FactoryImplementationSet();
        factoryImplementationSet.add(AdFactoryType.DEFAULT);
        return factoryImplementationSet;
    }

    @Override
    public AdAdapter createAdapter(@NonNull AdFormat format,
                                   @NonNull AdAdapterListener listener,
                                   @NonNull AdAdapterConfig adapterConfig,
                                   @NonNull AdConfigDefaults adConfigDefaults,
                                   AdAdapterCallback adAdapterCallback) {

        // Filters are built before the factory type check, so they are made even when null is
        // returned.
        List<AdFilter> filters = filterFactory.createFilters(adapterConfig);
        AdAdapter adapter;
        // A factory type that does not resolve to DEFAULT skips the switch entirely.
        if (AdFactoryType.fromValue(adapterConfig.factoryType) == AdFactoryType.DEFAULT) {
            switch (format) {
                case BANNER:
                    adapter = createBannerAdapter(listener, adapterConfig, adConfigDefaults, filters, adAdapterCallback);
                    break;
                case MREC:
                    // This factory has a dedicated builder for MREC.
                    adapter = createMrecAdapter(listener, adapterConfig, adConfigDefaults, filters, adAdapterCallback);
                    break;
                case INTERSTITIAL:
                    // Video ad ids use the non-rewarded video adapter.
                    if (adapterConfig.adId.contains("mobvista-video")) {
                        // The match can sit anywhere in the id: "abc-mobvista-video-1" takes this
                        // branch, while "abc" goes to the interstitial adapter. A null adId throws
                        // NullPointerException at the check.
                        adapter = createNonRewardedAdapter(listener, adapterConfig, adConfigDefaults, filters, adAdapterCallback);
                    } else {
                        adapter = createInterstitialAdapter(listener, adapterConfig, adConfigDefaults, filters, adAdapterCallback);
                    }
                    break;
                case REWARDED:
                    // Rewarded has a single adapter here, and adapterType is not consulted.
                    adapter = createRewardedAdapter(listener, adapterConfig, adConfigDefaults, filters, adAdapterCallback);
                    break;
                default:
                    // Formats outside the four cases give null.
                    adapter = null;
            }
        } else {
            // Factory types other than DEFAULT produce no adapter, whatever the format.
            adapter = null;
        }
        // The null check returns null results unchanged. The cast below needs the result to extend
        // BaseAdAdapter, or a ClassCastException is thrown.
        if (adapter != null) {
            adapter.setReportingId(adapterConfig.reportingId);
            ((BaseAdAdapter) adapter).networkIndex = adapterConfig.networkIndex;
        }
        return adapter;
    }

    public AdAdapter createBannerAdapter(AdAdapterListener adAdapterListener,
                                         AdAdapterConfig adapterConfig,
                                         AdConfigDefaults adConfigDefaults,
                                         List<AdFilter> filters,
                                         AdAdapterCallback adAdapterCallback) {

        // The argument order differs from the other builders: bid price comes first and the test
        // flag last. Width, height and refresh rate each use the config value when it is not null
        // and the default otherwise: a null height with defaultHeight 50 gives 50.
        return new MobvistaBannerAdapter(
                    adapterConfig.getBidPrice(),
                    adapterConfig.width != null ? adapterConfig.width : adConfigDefaults.defaultWidth,
                    adapterConfig.height != null ? adapterConfig.height : adConfigDefaults.defaultHeight,
                    adapterConfig.refreshRate != null ? adapterConfig.refreshRate : adConfigDefaults.defaultRefreshRate,
                    adapterConfig.adId,
                    adapterConfig.placement,
                    filters,
                    adapterConfig.serverParams,
                    adapterConfig.payload.toMap(),
                    new AppServicesHelper(appServices),
                    adAdapterListener,
                    appServices,
                    adapterConfig.isTest
        );
    }

    public AdAdapter createMrecAdapter(AdAdapterListener adAdapterListener,
                                       AdAdapterConfig adapterConfig,
                                       AdConfigDefaults adConfigDefaults,
                                       List<AdFilter> filters,
                                       AdAdapterCallback adAdapterCallback) {

        // Passes a width but no height. Server params come before filters, and the payload map is
        // not passed.
        return new MobvistaMrecAdapter(
                adapterConfig.adId,
                adapterConfig.placement,
                adapterConfig.isTest,
                adapterConfig.width != null ? adapterConfig.width : adConfigDefaults.defaultWidth,
                adapterConfig.serverParams,
                filters,
                appServices,
                adAdapterListener,
                new AppServicesHelper(appServices),
                adapterConfig.getBidPrice()
        );
    }

    public AdAdapter createInterstitialAdapter(AdAdapterListener adAdapterListener,
                                               AdAdapterConfig adapterConfig,
                                               AdConfigDefaults adConfigDefaults,
                                               List<AdFilter> filters,
                                               AdAdapterCallback adAdapterCallback) {

        // Same argument list as the MREC builder, used for INTERSTITIAL when the ad id lacks the
        // video substring.
        return new MobvistaInterstitialAdapter(
                adapterConfig.adId,
                adapterConfig.placement,
                adapterConfig.isTest,
                adapterConfig.width != null ? adapterConfig.width : adConfigDefaults.defaultWidth,
                adapterConfig.serverParams,
                filters,
                appServices,
                adAdapterListener,
                new AppServicesHelper(appServices),
                adapterConfig.getBidPrice()
        );
    }

    public AdAdapter createNonRewardedAdapter(AdAdapterListener adAdapterListener,
                                              AdAdapterConfig adapterConfig,
                                              AdConfigDefaults adConfigDefaults,
                                              List<AdFilter> filters,
                                              AdAdapterCallback adAdapterCallback) {

        // Chosen for INTERSTITIAL when the ad id contains the video substring; the width falls
        // back to the default when it is null.
        return new MobvistaNonRewardedAdapter(
                adapterConfig.adId,
                adapterConfig.placement,
                adapterConfig.isTest,
                adapterConfig.width != null ? adapterConfig.width : adConfigDefaults.defaultWidth,
                adapterConfig.serverParams,
                filters,
                appServices,
                adAdapterListener,
                new AppServicesHelper(appServices),
                adapterConfig.getBidPrice()
        );
    }

    public AdAdapter createRewardedAdapter(AdAdapterListener adAdapterListener,
                                           AdAdapterConfig adapterConfig,
                                           AdConfigDefaults adConfigDefaults,
                                           List<AdFilter> filters,
                                           AdAdapterCallback adAdapterCallback) {

        // Built for every REWARDED request under the DEFAULT factory type, with the same arguments
        // as the other full-screen builders.
        return new MobvistaRewardedAdapter(
                adapterConfig.adId,
                adapterConfig.placement,
                adapterConfig.isTest,
                adapterConfig.width != null ? adapterConfig.width : adConfigDefaults.defaultWidth,
                adapterConfig.serverParams,
                filters,
                appServices,
                adAdapterListener,
                new AppServicesHelper(appServices),
                adapterConfig.getBidPrice()
        );
    }
}
