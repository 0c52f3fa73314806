/*
 * Builds Facebook ad adapters in two families, chosen by the factory implementation id in the
 * config. DEFAULT gives the plain banner, interstitial and rewarded adapters, while HB and
 * HB_RENDERER both give the Hb variants, which also receive an AdapterContext. createAdapter
 * builds the filters and that context first, picks by implementation type and then by ad format,
 * and last copies the config's metadata onto the result. Each builder fills in missing sizes from
 * the defaults and passes the shared AppServices, a new AppServicesHelper and the FacebookHelper
 * instance to the adapter.
 */
package com.ixtenix.inventory.navidad.adapters.facebook;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import cs.RequestParams;

import fs.AdapterContext;

import hu.AdFactoryType;

import iu.AdAdapterConfig;
import iu.AdConfigDefaults;

import java.util.List;
import java.util.Map;
import java.util.Set;

import mt.AdAdapter;
import mt.BaseAdAdapter;

import nt.AppServicesHelper;

import or.FacebookBannerAdapter;
import or.FacebookHbBannerAdapter;
import or.FacebookHbInterstitialAdAdapter;
import or.FacebookHbRewardedAdAdapter;
import or.FacebookHelper;
import or.FacebookInterstitialAdapter;
import or.FacebookRewardedAdapter;

import ot.AdFilter;

import pq.AdFormat;

import qt.AdAdapterListener;

import rq.AppServices;

import vt.AdAdapterCallback;
import vt.AdAdapterFactory;
import vt.AdFilterFactory;

import ar.FactoryImplementationSet;

@Keep
public class FacebookAdAdapterFactory extends AdAdapterFactory {

    /**
     * Every adapter gets this object, and each one also gets it wrapped in its own new
     * AppServicesHelper.
     */
    private final AppServices appServices;
    /**
     * Turns an adapter config into the filter list handed to each adapter.
     */
    private final AdFilterFactory filterFactory;

    public FacebookAdAdapterFactory(AppServices appServices, AdFilterFactory filterFactory) {
        this.appServices = appServices;
        this.filterFactory = filterFactory;
    }

    /**
     * Returns null when the implementation id maps to none of DEFAULT, HB or HB_RENDERER, or when
     * the format is not one of the three handled. Unlike the AppLovin factory, no settings are
     * applied to the adapter here.
     */
    @Override
    public AdAdapter createAdapter(@NonNull final AdFormat adFormat, @NonNull final AdAdapterListener adapterListener, @NonNull final AdAdapterConfig config, @NonNull final AdConfigDefaults configDefaults, final AdAdapterCallback externalCallback) {

        List<AdFilter> filters = filterFactory.createFilters(config);

        // The config's implementation id picks the adapter family. Any type other than the three
        // compared below leaves adAdapter null.
        AdFactoryType factoryType = AdFactoryType.fromId(config.factoryImplementation);
        AdAdapter adAdapter = null;

        // Both request parameters are null. The context pairs them with the listener and is built
        // on every call, though only the Hb builders receive it.
        RequestParams requestParams = new RequestParams(null,null);
        AdapterContext adapterContext = new AdapterContext(requestParams, adapterListener);

        if (factoryType == AdFactoryType.DEFAULT) {
            switch (adFormat) {
                case BANNER:
                    adAdapter = createBannerAdapter(adapterListener, config, configDefaults, filters, externalCallback);
                    break;
                case INTERSTITIAL:
                    adAdapter = createInterstitialAdapter(adapterListener, config, configDefaults, filters, externalCallback);
                    break;
                case REWARDED:
                    adAdapter = createRewardedAdapter(adapterListener, config, configDefaults, filters, externalCallback);
                    break;
            }
        } else if (factoryType == AdFactoryType.HB || factoryType == AdFactoryType.HB_RENDERER) {
            switch (adFormat) {
                case BANNER:
                    adAdapter = createHbBannerAdAdapter(adapterListener, config, configDefaults, filters, adapterContext);
                    break;
                case INTERSTITIAL:
                    adAdapter = createHbInterstitialAdAdapter(adapterListener, config, configDefaults, filters, adapterContext);
                    break;
                case REWARDED:
                    adAdapter = createHbRewardedAdAdapter(adapterListener, config, configDefaults, filters, adapterContext);
                    break;
            }
        }

        // Only metadata is copied over. The cast needs the built adapter to be a BaseAdAdapter.
        if (adAdapter != null) {
            ((BaseAdAdapter) adAdapter).metadata = config.metadata;

        }

        return adAdapter;
    }

    /**
     * Width, height and physical width each fall back to their own default. For example, a null
     * config.height with defaultHeight 50 and config.width 320 gives a 320 by 50 banner. Custom
     * targeting is turned into a map before it is passed in.
     */
    public AdAdapter createBannerAdapter(final AdAdapterListener adapterListener, final AdAdapterConfig config, final AdConfigDefaults configDefaults, List<AdFilter> filters, final AdAdapterCallback externalCallback) {

        String logicalAdUnitName = config.logicalAdUnitName;

        int width = config.width != null ? config.width : configDefaults.defaultWidth;
        int height = config.height != null ? config.height : configDefaults.defaultHeight;
        int physicalWidth = config.physicalWidth != null ? config.physicalWidth : configDefaults.defaultPhysicalWidth;

        Map<String, Object> customTargeting = config.customTargeting.toMap();

        return new FacebookBannerAdapter(logicalAdUnitName, config.adUnitId, config.isStatic, width, height, physicalWidth, config.placementParams, customTargeting, filters, appServices, adapterListener, new AppServicesHelper(appServices), FacebookHelper.getInstance(), config.getPriceThreshold());

    }

    /**
     * Works out sizes and targeting the same way as the default banner builder, and adds the
     * shared AdapterContext as the last constructor argument.
     */
    public AdAdapter createHbBannerAdAdapter(final AdAdapterListener adapterListener, final AdAdapterConfig config, final AdConfigDefaults configDefaults, List<AdFilter> filters, final AdapterContext adapterContext) {

        String logicalAdUnitName = config.logicalAdUnitName;

        int width = config.width != null ? config.width : configDefaults.defaultWidth;
        int height = config.height != null ? config.height : configDefaults.defaultHeight;
        int physicalWidth = config.physicalWidth != null ? config.physicalWidth : configDefaults.defaultPhysicalWidth;

        Map<String, Object> customTargeting = config.customTargeting.toMap();

        return new FacebookHbBannerAdapter(logicalAdUnitName, config.adUnitId, config.isStatic, width, height, physicalWidth, config.placementParams, customTargeting, filters, appServices, adapterListener, new AppServicesHelper(appServices), FacebookHelper.getInstance(), config.getPriceThreshold(), adapterContext);
    }

    /**
     * Hb full-screen builders work out only the width, but unlike the AppLovin full-screen
     * builders they still pass the custom targeting map, along with the AdapterContext.
     */
    public AdAdapter createHbInterstitialAdAdapter(final AdAdapterListener adapterListener, final AdAdapterConfig config, final AdConfigDefaults configDefaults, List<AdFilter> filters, final AdapterContext adapterContext) {

        String logicalAdUnitName = config.logicalAdUnitName;
        int width = config.width != null ? config.width : configDefaults.defaultWidth;
        Map<String, Object> customTargeting = config.customTargeting.toMap();

        return new FacebookHbInterstitialAdAdapter(logicalAdUnitName, config.adUnitId, config.isStatic, width, config.placementParams, customTargeting, filters, appServices, adapterListener, new AppServicesHelper(appServices), FacebookHelper.getInstance(), config.getPriceThreshold(), adapterContext);
    }

    /**
     * Same as the Hb interstitial builder, but builds the rewarded adapter class.
     */
    public AdAdapter createHbRewardedAdAdapter(final AdAdapterListener adapterListener, final AdAdapterConfig config, final AdConfigDefaults configDefaults, List<AdFilter> filters, final AdapterContext adapterContext) {

        String logicalAdUnitName = config.logicalAdUnitName;
        int width = config.width != null ? config.width : configDefaults.defaultWidth;
        Map<String, Object> customTargeting = config.customTargeting.toMap();

        return new FacebookHbRewardedAdAdapter(logicalAdUnitName, config.adUnitId, config.isStatic, width, config.placementParams, customTargeting, filters, appServices, adapterListener, new AppServicesHelper(appServices), FacebookHelper.getInstance(), config.getPriceThreshold(), adapterContext);
    }

    /**
     * Default interstitial: width falls back to defaultWidth, so a null config.width with
     * defaultWidth 320 gives 320. Custom targeting is included, but no AdapterContext.
     */
    public AdAdapter createInterstitialAdapter(final AdAdapterListener adapterListener, final AdAdapterConfig config, final AdConfigDefaults configDefaults, List<AdFilter> filters, final AdAdapterCallback externalCallback) {

        String logicalAdUnitName = config.logicalAdUnitName;
        int width = config.width != null ? config.width : configDefaults.defaultWidth;
        Map<String, Object> customTargeting = config.customTargeting.toMap();

        return new FacebookInterstitialAdapter(logicalAdUnitName, config.adUnitId, config.isStatic, width, config.placementParams, customTargeting, filters, appServices, adapterListener, new AppServicesHelper(appServices), FacebookHelper.getInstance(), config.getPriceThreshold());

    }

    /**
     * Rewarded builder for the DEFAULT family. It takes the same arguments as the default
     * interstitial and gets no AdapterContext.
     */
    public AdAdapter createRewardedAdapter(final AdAdapterListener adapterListener, final AdAdapterConfig config, final AdConfigDefaults configDefaults, List<AdFilter> filters, final AdAdapterCallback externalCallback) {

        String logicalAdUnitName = config.logicalAdUnitName;

        int width = config.width != null ? config.width : configDefaults.defaultWidth;
        Map<String, Object> customTargeting = config.customTargeting.toMap();

        return new FacebookRewardedAdapter(logicalAdUnitName, config.adUnitId, config.isStatic, width, config.placementParams, customTargeting, filters, appServices, adapterListener, new AppServicesHelper(appServices), FacebookHelper.getInstance(), config.getPriceThreshold());

    }

    /**
     * Fixed network name for this factory.
     */
    @Override
    public String getAdNetworkId() {
        return "Facebook";
    }

    /**
     * Lists the three types that createAdapter handles. A new set is built on each call.
     */
    @Override
    public Set<AdFactoryType> getFactoryImplementations() {
        Set<AdFactoryType> factories = new FactoryImplementationSet();
        factories.add(AdFactoryType.DEFAULT);
        factories.add(AdFactoryType.HB);
        factories.add(AdFactoryType.HB_RENDERER);
        return factories;
    }
}
