/*
 * Builds Smaato ad adapters for banner, interstitial and rewarded placements from a per-placement
 * config, using fallback defaults where the config leaves values unset. createAdapter first builds
 * filters from the config and may put an ad-settings flag into the payload map. It then dispatches
 * on the format to one builder, which passes price, size, ids, filters, headers, the payload map
 * and service helpers to the matching adapter constructor. The config's options and extra data are
 * then copied onto the adapter that was built. The factory reports DEFAULT as its only
 * implementation type.
 */
package com.ixtenix.inventory.navidad.adapters.smaato;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import adadapters.AdAdapter;
import adadapters.BaseAdAdapter;
import adconfig.AdAdapterConfig;
import adconfig.AdConfigDefaults;
import adfactories.AdAdapterCallback;
import adfactories.AdAdapterFactory;
import adfactories.AdFilterFactory;
import adfilters.AdFilter;
import adformats.AdFormat;
import adlisteners.AdAdapterListener;
import appservices.AppServices;
import factorysets.FactoryImplementationSet;
import factorytypes.AdFactoryType;
import servicehelpers.AppServicesHelper;
import smaatoads.SmaatoBannerAdapter;
import smaatoads.SmaatoInterstitialAdapter;
import smaatoads.SmaatoRewardedAdapter;
import smaatoads.SmaatoRewardedInterstitialAdapter;

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;
import com.ixtenix.inventory.navidad.o7.config.AdAdapterType;

import java.util.List;
import java.util.Set;

@Keep
public class SmaatoAdAdapterFactory extends AdAdapterFactory {

    private final AdFilterFactory filterFactory;
    private final AppServices appServices;

    public SmaatoAdAdapterFactory(AppServices appServices, AdFilterFactory filterFactory) {
        this.appServices = appServices;
        this.filterFactory = filterFactory;
    }

    @Override
    public String getAdNetworkId() {
        // Fixed network identifier returned for every instance.
        return "Smaato";
    }

    @Override
    public Set<AdFactoryType> getFactoryImplementations() {
        // The set holds exactly one entry, DEFAULT.
        Set<AdFactoryType> factoryTypeSet = new FactoryImplementationSet();
        factoryTypeSet.add(AdFactoryType.DEFAULT);
        return factoryTypeSet;
    }

    /**
     * Puts the "aDS" entry only when adSettingsEnabled is true, so any value stored is always
     * true; when it is false the map is left untouched.
     */
    private void updateExternalParameters(AdAdapterConfig config){
        if (config.adSettingsEnabled)
            config.payload.toMap().put("aDS", config.adSettingsEnabled);
    }

    @Override
    public AdAdapter createAdapter(AdFormat format, @NonNull AdAdapterListener listener, @NonNull AdAdapterConfig config, @NonNull AdConfigDefaults defaults, AdAdapterCallback callback){
        List<AdFilter> filters = filterFactory.createFilters(config);
        // Runs after the filters are built and before any builder reads payload.toMap(), so the
        // builders see the map after this step.
        updateExternalParameters(config);
        AdAdapter adAdapter = null;
        // Formats other than BANNER, INTERSTITIAL and REWARDED match no case, leaving adAdapter
        // null; a null format makes the switch throw a NullPointerException.
        switch(format){
            case BANNER:
                adAdapter = createBannerAdapter(listener, config, defaults, filters, callback);
                break;
            case INTERSTITIAL:
                adAdapter = createInterstitialAdapter(listener, config, defaults, filters, callback);
                break;
            case REWARDED:
                adAdapter = createRewardedAdapter(listener, config, defaults, filters, callback);
                break;
        }

        // Options and extra data are applied only after a builder returns a non-null adapter; for
        // an unmatched format, null is returned unchanged.
        if (adAdapter != null){
            adAdapter.setOptions(config.options);
            ((BaseAdAdapter) adAdapter).extraData = config.extraData;
        }

        return adAdapter;
    }

    public AdAdapter createBannerAdapter(
            AdAdapterListener listener, AdAdapterConfig config, AdConfigDefaults defaults, List<AdFilter> filters, AdAdapterCallback callback) {

        String adUnitId = config.adUnitId;

        // The config sizes are nullable Integers that fall back to the defaults, e.g. a null width
        // with defaultWidth 320 gives 320; a set value is unboxed as is.
        int width = config.width != null ? config.width : defaults.defaultWidth;
        int height = config.height != null ? config.height : defaults.defaultHeight;
        // Only banners take a refresh interval, which falls back to the default in the same way.
        int refreshSeconds = config.refreshSeconds != null ? config.refreshSeconds : defaults.defaultRefreshSeconds;

        return new SmaatoBannerAdapter(
                config.getPrice(),
                width, height,
                refreshSeconds,
                adUnitId,
                config.placementId,
                filters,
                config.headers,
                config.payload.toMap(),
                new AppServicesHelper(appServices), listener, appServices, config.secure
        );
    }

    public AdAdapter createInterstitialAdapter(
            AdAdapterListener listener, AdAdapterConfig config, AdConfigDefaults defaults, List<AdFilter> filters, AdAdapterCallback callback) {

        String adUnitId = config.adUnitId;
        // Interstitials take only a width; height and refresh settings are neither read nor
        // passed.
        int width = config.width != null ? config.width : defaults.defaultWidth;

        return new SmaatoInterstitialAdapter(
                config.getPrice(),
                width,
                adUnitId,
                config.placementId,
                filters,
                config.headers,
                config.payload.toMap(),
                new AppServicesHelper(appServices), listener, appServices, config.secure
        );
    }

    public AdAdapter createRewardedAdapter(
            AdAdapterListener listener, AdAdapterConfig config, AdConfigDefaults defaults, List<AdFilter> filters, AdAdapterCallback callback) {

        // Calling equals on the constant means a null config.type yields false and selects the
        // plain rewarded adapter.
        boolean isRewardedInterstitialAd = AdAdapterType.REWARDED_INTERSTITIAL.equals(config.type);

        RtbAdapterPayload payload = config.payload;

        AdAdapter rewardedAdapter;

        // Both branches resolve width the same way; only the adapter class differs.
        int width;
        if (isRewardedInterstitialAd) {
            width = config.width != null ? config.width : defaults.defaultWidth;
            rewardedAdapter = new SmaatoRewardedInterstitialAdapter(config.getPrice(), width, config.adUnitId, config.placementId, filters,
                    config.headers, payload.toMap(), new AppServicesHelper(appServices), listener, appServices, config.secure);
        } else {
            width = config.width != null ? config.width : defaults.defaultWidth;
            rewardedAdapter = new SmaatoRewardedAdapter(config.getPrice(), width, config.adUnitId, config.placementId, filters,
                    config.headers, payload.toMap(), new AppServicesHelper(appServices), listener, appServices, config.secure);
        }

        return rewardedAdapter;
    }

}
