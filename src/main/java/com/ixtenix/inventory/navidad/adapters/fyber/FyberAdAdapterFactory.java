/*
 * Builds display adapters for one ad network from per-placement configuration, picking the adapter
 * class by ad format. The framework calls createAdapter with a format, a listener, a config and
 * defaults. It first asks the filter factory for filters, then writes a data sharing key into the
 * config payload when the flag is set, then hands the config to one of four builder methods. Each
 * builder takes the config value for a size when it is not null and the default otherwise, and
 * passes the shared AppServices both directly and inside a new AppServicesHelper. Built adapters
 * get the config's reporting id and network index before they are returned, and formats with no
 * builder return null.
 */
package com.ixtenix.inventory.navidad.adapters.fyber;

import androidx.annotation.Keep;

import com.ixtenix.inventory.navidad.o7.config.AdAdapterType;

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

import pr.AdExtraParams;
import pr.BannerAdapter;
import pr.InterstitialAdapter;
import pr.RewardedAdapter;
import pr.RewardedInterstitialAdapter;

import qt.AdAdapterListener;

import rq.AppServices;

import vt.AdAdapterCallback;
import vt.AdAdapterFactory;
import vt.AdFilterFactory;

@Keep
public class FyberAdAdapterFactory extends AdAdapterFactory {

    /**
     * Shared by every adapter this factory builds and never replaced after construction.
     */
    private final AppServices appServices;
    /**
     * Called once per createAdapter call to make the filters handed to the new adapter.
     */
    private final AdFilterFactory filterFactory;

    public FyberAdAdapterFactory(AppServices appServices,
                                 AdFilterFactory filterFactory) {
        this.appServices = appServices;
        this.filterFactory = filterFactory;
    }

    @Override
    public String getAdNetworkId() {
        // Fixed network id, the same on every call.
        return "Fyber";
    }

    @Override
    public Set<AdFactoryType> getFactoryImplementations() {
        // A new set is made on each call and holds only DEFAULT, so a change to one returned set
        // does not reach later callers.
        FactoryImplementationSet factoryImplementationSet = new FactoryImplementationSet();
        factoryImplementationSet.add(AdFactoryType.DEFAULT);
        return factoryImplementationSet;
    }

    // Adds the data sharing flag to the payload parameters.
    private void updateExternalParameters(AdAdapterConfig adAdapterConfig) {
        // When the flag is false nothing is written, so the key is either true or absent, never
        // false.
        if (adAdapterConfig.dataSharing) {
            adAdapterConfig.payload.toMap()
                    .put("aDS", adAdapterConfig.dataSharing);
        }
    }

    @Override
    public AdAdapter createAdapter(AdFormat format,
                                   AdAdapterListener listener,
                                   AdAdapterConfig adAdapterConfig,
                                   AdConfigDefaults defaults,
                                   AdAdapterCallback adAdapterCallback) {

        // Filters are built from the config before the data sharing key is written to its payload.
        List<AdFilter> filters = filterFactory.createFilters(adAdapterConfig);
        AdAdapter adapter;
        // Runs before the switch for every format, including MREC and others that end up with no
        // adapter.
        updateExternalParameters(adAdapterConfig);
        // A null format throws NullPointerException here, because switching on an enum
        // dereferences it.
        switch (format) {
            case BANNER:
                adapter = createBannerAdapter(listener, adAdapterConfig, defaults, filters);
                break;
            case MREC:
                // MREC has no adapter in this factory, so the caller gets null, as it does for any
                // format not listed.
                adapter = null;
                break;
            case INTERSTITIAL:
                adapter = createInterstitialAdapter(listener, adAdapterConfig, defaults, filters);
                break;
            case REWARDED:
                // Because equals is called on the constant, a null adapterType falls through to
                // the plain rewarded adapter and does not throw.
                if (AdAdapterType.REWARDED_INTERSTITIAL.equals(adAdapterConfig.adapterType)) {
                    adapter = createRewardedInterstitialAdapter(listener, adAdapterConfig, defaults, filters);
                } else {
                    adapter = createRewardedAdapter(listener, adAdapterConfig, defaults, filters);
                }
                break;
            default:
                adapter = null;
        }
        // The null check lets unsupported formats return null without failing. The cast that
        // follows needs every builder's result to extend BaseAdAdapter, or a ClassCastException is
        // thrown.
        if (adapter != null) {
            adapter.setReportingId(adAdapterConfig.reportingId);
            ((BaseAdAdapter) adapter).networkIndex = adAdapterConfig.networkIndex;
        }
        return adapter;
    }

    /**
     * Banner is the only format here that gets a height and a refresh rate. Width, height and
     * refresh rate each use the config value when it is not null and the default otherwise: a null
     * width with defaultWidth 320 gives 320.
     */
    public AdAdapter createBannerAdapter(AdAdapterListener adAdapterListener,
                                         AdAdapterConfig adapterConfig,
                                         AdConfigDefaults adConfigDefaults,
                                         List<AdFilter> filters) {

        return new BannerAdapter(
                adapterConfig.adId,
                adapterConfig.placement,
                adapterConfig.isTest,
                adapterConfig.width != null ? adapterConfig.width : adConfigDefaults.defaultWidth,
                adapterConfig.height != null ? adapterConfig.height : adConfigDefaults.defaultHeight,
                adapterConfig.refreshRate != null ? adapterConfig.refreshRate : adConfigDefaults.defaultRefreshRate,
                filters,
                appServices,
                adAdapterListener,
                new AppServicesHelper(appServices),
                adapterConfig.serverParams,
                adapterConfig.payload.toMap(),
                AdExtraParams.create(),
                adapterConfig.getBidPrice());
    }

    /**
     * Passes only the width, falling back to the default when the config width is null; height and
     * refresh rate are not read.
     */
    public AdAdapter createInterstitialAdapter(AdAdapterListener adAdapterListener,
                                               AdAdapterConfig adapterConfig,
                                               AdConfigDefaults adConfigDefaults,
                                               List<AdFilter> filters) {

        return new InterstitialAdapter(
                adapterConfig.adId,
                adapterConfig.placement,
                adapterConfig.isTest,
                adapterConfig.width != null ? adapterConfig.width : adConfigDefaults.defaultWidth,
                filters,
                appServices,
                adAdapterListener,
                new AppServicesHelper(appServices),
                adapterConfig.serverParams,
                adapterConfig.payload.toMap(),
                AdExtraParams.create(),
                adapterConfig.getBidPrice());
    }

    /**
     * Takes the same arguments as the interstitial builder and is chosen for REWARDED when
     * adapterType is not REWARDED_INTERSTITIAL.
     */
    public AdAdapter createRewardedAdapter(AdAdapterListener adAdapterListener,
                                           AdAdapterConfig adapterConfig,
                                           AdConfigDefaults adConfigDefaults,
                                           List<AdFilter> filters) {

        return new RewardedAdapter(
                adapterConfig.adId,
                adapterConfig.placement,
                adapterConfig.isTest,
                adapterConfig.width != null ? adapterConfig.width : adConfigDefaults.defaultWidth,
                filters,
                appServices,
                adAdapterListener,
                new AppServicesHelper(appServices),
                adapterConfig.serverParams,
                adapterConfig.payload.toMap(),
                AdExtraParams.create(),
                adapterConfig.getBidPrice());
    }

    /**
     * Reached only from the REWARDED case when adapterType equals REWARDED_INTERSTITIAL, with the
     * same arguments as the rewarded builder.
     */
    public AdAdapter createRewardedInterstitialAdapter(AdAdapterListener adAdapterListener,
                                                       AdAdapterConfig adapterConfig,
                                                       AdConfigDefaults adConfigDefaults,
                                                       List<AdFilter> filters) {

        return new RewardedInterstitialAdapter(
                adapterConfig.adId,
                adapterConfig.placement,
                adapterConfig.isTest,
                adapterConfig.width != null ? adapterConfig.width : adConfigDefaults.defaultWidth,
                filters,
                appServices,
                adAdapterListener,
                new AppServicesHelper(appServices),
                adapterConfig.serverParams,
                adapterConfig.payload.toMap(),
                AdExtraParams.create(),
                adapterConfig.getBidPrice());
    }
}
