/*
 * Builds AppLovin ad adapters from the config of one ad unit. createAdapter asks the filter
 * factory for filters, picks a builder by ad format, and then copies the config's settings and
 * metadata onto the adapter it got back. Each builder fills in missing sizes from the defaults. It
 * passes the shared AppServices, a new AppServicesHelper wrapping it, and the primary and
 * secondary ApplovinHelper into the adapter it builds. The factory reports only the DEFAULT
 * implementation type and never reads config.factoryImplementation.
 */
package com.ixtenix.inventory.navidad.adapters.applovin;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.ixtenix.inventory.navidad.o7.config.AdAdapterType;

import gr.ApplovinHelper;
import gr.BannerAdapter;
import gr.InterstitialAdapter;
import gr.RewardedAdapter;
import gr.RewardedInterstitialAdapter;

import iu.AdConfigDefaults;

import java.util.List;
import java.util.Map;
import java.util.Set;

import mt.AdAdapter;
import mt.BaseAdAdapter;

import nt.AppServicesHelper;

import ot.AdFilter;

import pq.AdFormat;

import qt.AdAdapterListener;

import rq.AppServices;

import vt.AdAdapterCallback;
import vt.AdAdapterFactory;
import vt.AdFilterFactory;

import hu.AdFactoryType;

import iu.AdAdapterConfig;

import ar.FactoryImplementationSet;

@Keep
public class ApplovinAdAdapterFactory extends AdAdapterFactory {

    /**
     * Every adapter gets this object, and each one also gets it wrapped in its own new
     * AppServicesHelper.
     */
    private final AppServices appServices;
    /**
     * Turns an adapter config into the filter list handed to each adapter.
     */
    private final AdFilterFactory filterFactory;

    public ApplovinAdAdapterFactory(final AppServices appServices, final AdFilterFactory filterFactory) {
        this.appServices = appServices;
        this.filterFactory = filterFactory;
    }

    /**
     * Filters are built before the format is looked at, so they are created even when no adapter
     * comes out. A format the switch does not handle leaves adapter null, so null is returned with
     * no settings applied. A null adFormat makes the switch throw NullPointerException.
     */
    @Override
    public AdAdapter createAdapter(final AdFormat adFormat, @NonNull final AdAdapterListener adapterListener, @NonNull final AdAdapterConfig config, @NonNull final AdConfigDefaults configDefaults, final AdAdapterCallback externalCallback) {

        List<AdFilter> filters = filterFactory.createFilters(config);

        AdAdapter adapter = null;
        switch (adFormat) {
            case BANNER:
                adapter = createBannerAdapter(adapterListener, config, configDefaults, filters, externalCallback);
                break;
            case INTERSTITIAL:
                adapter = createInterstitialAdapter(adapterListener, config, configDefaults, filters, externalCallback);
                break;
            case REWARDED:
                // equals is called on the constant, so a null adAdapterType does not throw and
                // falls through to the plain rewarded adapter.
                if (AdAdapterType.REWARDED_INTERSTITIAL.equals(config.adAdapterType)) {
                    adapter = createRewardedInterstitialAdapter(adapterListener, config, configDefaults, filters, externalCallback);
                } else {
                    adapter = createRewardedAdapter(adapterListener, config, configDefaults, filters, externalCallback);
                }
                break;
        }

        // Settings and metadata are set after construction, so the builders below only deal with
        // constructor arguments. The cast needs every built adapter to be a BaseAdAdapter.
        if (adapter != null) {
            adapter.applySettings(config.settings);
            ((BaseAdAdapter) adapter).metadata = config.metadata;
        }

        return adapter;
    }

    /**
     * Width, height and physical width each fall back to their own default. For example,
     * config.width 300, a null height and defaultHeight 50 give a 300 by 50 banner. Custom
     * targeting is turned into a map before it is passed in.
     */
    public AdAdapter createBannerAdapter(final AdAdapterListener adapterListener, final AdAdapterConfig config, final AdConfigDefaults configDefaults, List<AdFilter> filters, final AdAdapterCallback externalCallback) {

        String logicalAdUnitName = config.logicalAdUnitName;

        int width = config.width != null ? config.width : configDefaults.defaultWidth;
        int height = config.height != null ? config.height : configDefaults.defaultHeight;
        int physicalWidth = config.physicalWidth != null ? config.physicalWidth : configDefaults.defaultPhysicalWidth;

        Map<String, Object> customTargeting = config.customTargeting.toMap();

        return new BannerAdapter(logicalAdUnitName, config.adUnitId, config.isStatic, width, height, physicalWidth, config.placementParams, customTargeting, filters, appServices, adapterListener, new AppServicesHelper(appServices), ApplovinHelper.primary(), ApplovinHelper.secondary(), config.getPriceThreshold());

    }

    /**
     * Full-screen builders work out only the width. Height, physical width and custom targeting
     * are not passed.
     */
    public AdAdapter createInterstitialAdapter(final AdAdapterListener adapterListener, final AdAdapterConfig config, final AdConfigDefaults configDefaults, List<AdFilter> filters, final AdAdapterCallback externalCallback) {

        String logicalAdUnitName = config.logicalAdUnitName;

        int width = config.width != null ? config.width : configDefaults.defaultWidth;

        return new InterstitialAdapter(logicalAdUnitName, config.adUnitId, config.isStatic, width, config.placementParams, filters, appServices, adapterListener, new AppServicesHelper(appServices), ApplovinHelper.primary(), ApplovinHelper.secondary(), config.getPriceThreshold());

    }

    /**
     * Used for REWARDED whenever adAdapterType is not REWARDED_INTERSTITIAL. It takes the same
     * arguments as the interstitial builder.
     */
    public AdAdapter createRewardedAdapter(final AdAdapterListener adapterListener, final AdAdapterConfig config, final AdConfigDefaults configDefaults, List<AdFilter> filters, final AdAdapterCallback externalCallback) {

        String logicalAdUnitName = config.logicalAdUnitName;

        int width = config.width != null ? config.width : configDefaults.defaultWidth;

        return new RewardedAdapter(logicalAdUnitName, config.adUnitId, config.isStatic, width, config.placementParams, filters, appServices, adapterListener, new AppServicesHelper(appServices), ApplovinHelper.primary(), ApplovinHelper.secondary(), config.getPriceThreshold());

    }

    /**
     * Chosen by createAdapter only for the REWARDED format when adAdapterType equals
     * REWARDED_INTERSTITIAL. Its arguments match the other full-screen builders.
     */
    public AdAdapter createRewardedInterstitialAdapter(final AdAdapterListener adapterListener, final AdAdapterConfig config, final AdConfigDefaults configDefaults, List<AdFilter> filters, final AdAdapterCallback externalCallback) {

        String logicalAdUnitName = config.logicalAdUnitName;

        int width = config.width != null ? config.width : configDefaults.defaultWidth;

        return new RewardedInterstitialAdapter(logicalAdUnitName, config.adUnitId, config.isStatic, width, config.placementParams, filters, appServices, adapterListener, new AppServicesHelper(appServices), ApplovinHelper.primary(), ApplovinHelper.secondary(), config.getPriceThreshold());

    }

    /**
     * Fixed network name for this factory.
     */
    @Override
    public String getAdNetworkId() {
        return "AppLovin";
    }

    /**
     * A new set is built on each call and holds just DEFAULT, which matches createAdapter ignoring
     * the implementation id.
     */
    @Override
    public Set<AdFactoryType> getFactoryImplementations() {
        Set<AdFactoryType> factories = new FactoryImplementationSet();
        factories.add(AdFactoryType.DEFAULT);
        return factories;
    }

}
