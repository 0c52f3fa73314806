/*
 * Turns per-placement configuration into display adapters for one ad network, picking the adapter
 * class by ad format. createAdapter builds filters, writes a data sharing key into the payload
 * when that flag is set, and sends the request to a builder for banner, interstitial or rewarded.
 * The rewarded builder itself picks a rewarded or a rewarded interstitial adapter from the
 * config's adapterType. Every builder passes the config's ids, test flag, server params, payload
 * map and bid price, plus an extras object and an info object made from this factory's network id.
 * Results get the reporting id and network index before they are returned, and unsupported formats
 * give null.
 */
package com.ixtenix.inventory.navidad.adapters.inmobi;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;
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

import qr.InmobiAdapterInfo;
import qr.InmobiBannerAdapter;
import qr.InmobiExtras;
import qr.InmobiInterstitialAdapter;
import qr.InmobiRewardedAdapter;
import qr.InmobiRewardedInterstitialAdapter;

import qt.AdAdapterListener;

import rq.AppServices;

import vt.AdAdapterCallback;
import vt.AdAdapterFactory;
import vt.AdFilterFactory;

@Keep
public class InmobiAdAdapterFactory extends AdAdapterFactory {
    /**
     * Shared by all adapters built here. Each adapter gets it directly and also wrapped in its own
     * new AppServicesHelper.
     */
    private final AppServices    appServices;
    /**
     * Set once in the constructor and asked for filters on each createAdapter call.
     */
    private final AdFilterFactory filterFactory;

    public InmobiAdAdapterFactory(AppServices appServices,
                                  AdFilterFactory filterFactory) {
        this.appServices = appServices;
        this.filterFactory = filterFactory;
    }

    @Override
    public String getAdNetworkId() {
        // Every builder also passes this value to InmobiAdapterInfo.create, so changing it changes
        // what each adapter receives.
        return "InMobi";
    }

    @Override
    public Set<AdFactoryType> getFactoryImplementations() {
        // A new set is made per call and holds only DEFAULT.
        FactoryImplementationSet factoryImplementationSet = new FactoryImplementationSet();
        factoryImplementationSet.add(AdFactoryType.DEFAULT);
        return factoryImplementationSet;
    }

    // Adds the data sharing flag to the payload parameters.
    private void updateExternalParameters(AdAdapterConfig adAdapterConfig) {
        // Writes only when the flag is true; a false flag leaves the key absent rather than false.
        if (adAdapterConfig.dataSharing) {
            adAdapterConfig.payload.toMap()
                                   .put("aDS", adAdapterConfig.dataSharing);
        }
    }

    @Override
    public AdAdapter createAdapter(AdFormat format,
                                   @NonNull AdAdapterListener listener,
                                   @NonNull AdAdapterConfig adapterConfig,
                                   @NonNull AdConfigDefaults adConfigDefaults,
                                   AdAdapterCallback adAdapterCallback) {

        // Filters come from the config before the data sharing key is written.
        List<AdFilter> filters = filterFactory.createFilters(adapterConfig);
        AdAdapter adapter;
        // Runs for every format, including those that end with a null adapter.
        updateExternalParameters(adapterConfig);
        // A null format throws NullPointerException here; the @NonNull marks on the other
        // parameters do not cover format.
        switch (format) {
            case BANNER:
                adapter = createBannerAdapter(listener, adapterConfig, adConfigDefaults, filters, adAdapterCallback);
                break;
            case MREC:
                // MREC is not built by this factory, so callers receive null.
                adapter = null;
                break;
            case INTERSTITIAL:
                adapter = createInterstitialAdapter(listener, adapterConfig, adConfigDefaults, filters, adAdapterCallback);
                break;
            case REWARDED:
                // The choice between rewarded and rewarded interstitial is made inside
                // createRewardedAdapter, not in this switch.
                adapter = createRewardedAdapter(listener, adapterConfig, adConfigDefaults, filters, adAdapterCallback);
                break;
            default:
                adapter = null;
        }
        // The null check keeps unsupported formats from failing. The cast below needs the
        // builder's result to extend BaseAdAdapter, or a ClassCastException is thrown.
        if (adapter != null) {
            adapter.setReportingId(adapterConfig.reportingId);
            ((BaseAdAdapter) adapter).networkIndex = adapterConfig.networkIndex;
        }
        return adapter;
    }

    /**
     * Only banner gets a height and a refresh rate. Each uses the config value when it is not null
     * and the default otherwise: a null refreshRate with defaultRefreshRate 30 gives 30.
     */
    public AdAdapter createBannerAdapter(AdAdapterListener adAdapterListener,
                                         AdAdapterConfig adapterConfig,
                                         AdConfigDefaults adConfigDefaults,
                                         List<AdFilter> filters,
                                         AdAdapterCallback adAdapterCallback) {

        return new InmobiBannerAdapter(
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
                    InmobiExtras.create(),
                    InmobiAdapterInfo.create(getAdNetworkId()),
                    adapterConfig.getBidPrice()
        );
    }

    /**
     * Width uses the config value when it is not null and the default otherwise; height and
     * refresh rate are not passed.
     */
    public AdAdapter createInterstitialAdapter(AdAdapterListener adAdapterListener,
                                               AdAdapterConfig adapterConfig,
                                               AdConfigDefaults adConfigDefaults,
                                               List<AdFilter> filters,
                                               AdAdapterCallback adAdapterCallback) {

        return new InmobiInterstitialAdapter(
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
                    InmobiExtras.create(),
                    InmobiAdapterInfo.create(getAdNetworkId()),
                    adapterConfig.getBidPrice()
        );
    }

    /**
     * Handles the whole REWARDED format and returns one of two adapter classes with identical
     * argument lists.
     */
    public AdAdapter createRewardedAdapter(AdAdapterListener adAdapterListener,
                                           AdAdapterConfig adapterConfig,
                                           AdConfigDefaults adConfigDefaults,
                                           List<AdFilter> filters,
                                           AdAdapterCallback adAdapterCallback) {

        // Read once so that both branches take their map from the same payload reference.
        RtbAdapterPayload adapterPayload = adapterConfig.payload;

        // Because equals is called on the constant, a null adapterType goes to the plain rewarded
        // branch and does not throw.
        if (AdAdapterType.REWARDED_INTERSTITIAL.equals(adapterConfig.adapterType)) {
            return new InmobiRewardedInterstitialAdapter(
                    adapterConfig.adId,
                    adapterConfig.placement,
                    adapterConfig.isTest,
                    adapterConfig.width != null ? adapterConfig.width : adConfigDefaults.defaultWidth,
                    filters,
                    appServices,
                    adAdapterListener,
                    new AppServicesHelper(appServices),
                    adapterConfig.serverParams,
                    adapterPayload.toMap(),
                    InmobiExtras.create(),
                    InmobiAdapterInfo.create(getAdNetworkId()),
                    adapterConfig.getBidPrice()
            );
        } else {
            // Used for any adapterType other than REWARDED_INTERSTITIAL.
            return new InmobiRewardedAdapter(
                    adapterConfig.adId,
                    adapterConfig.placement,
                    adapterConfig.isTest,
                    adapterConfig.width != null ? adapterConfig.width : adConfigDefaults.defaultWidth,
                    filters,
                    appServices,
                    adAdapterListener,
                    new AppServicesHelper(appServices),
                    adapterConfig.serverParams,
                    adapterPayload.toMap(),
                    InmobiExtras.create(),
                    InmobiAdapterInfo.create(getAdNetworkId()),
                    adapterConfig.getBidPrice()
            );
        }
    }
}
