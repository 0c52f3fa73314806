/*
 * Builds the ad adapter for one RTB bid request. createNetworkAd picks a concrete class from the
 * ad unit type (interstitial, banner or rewarded) and the request's auction type (HB_LOADER,
 * HB_RENDERER or anything else). Each adapter is wired to a callback hub, renderer and bidder list
 * that are created fresh on every call; the adapters' tasks later use the hub to fetch the winning
 * bid and the renderer to load it. getSupportedFormats and matchesAdNetwork decide which auction
 * types this factory claims, and RtbAdapterFactoryProvider constructs it from injected services.
 */
package rtb;

import units.AdAdapter;
import units.FlowPresenter;
import bridge.ServiceBridge;
import core.Config;

import adunit.AdUnitType;

import ads.AppServices;
import app.ads4.AdNetworkAdapter;
import networks.BidderFactory;
import app.events2.CallbackHub;
import app.inventory.renderer.InventoryRenderer;
import app.media2.MediaAdapterHelper;

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;

import timeouts.TimeoutConfig;

import collections.AuctionTypeSet;

import io.bidmachine.b0_2;

import auction.AuctionType;

import bidding.RenderCallback;

import requests.BidRequestInfo;
import requests.SizeDefaults;

import hbloader.HbLoaderBannerAdapter;
import hbloader.HbLoaderInterstitialAdapter;
import hbloader.HbLoaderRewardedAdapter;

import dralaro.DralaRoBannerAdapter;
import dralaro.DralaRoInterstitialAdapter;
import dralaro.DralaRoRewardedAdapter;

import java.util.ArrayList;
import java.util.Set;

/**
 * Keeps the app services and bidder factory for its whole life; each createNetworkAd call reuses
 * them but builds new per-request helpers.
 */
public final class RtbAdapterFactory extends AdNetworkAdapter {
    public final AppServices context;
    public final BidderFactory bidderFactory;

    public RtbAdapterFactory(AppServices context, BidderFactory bidderFactory) {
        this.context = context;
        this.bidderFactory = bidderFactory;
    }

    /**
     * Returns null when the request has no payload, or when the ad unit type is not one of the
     * three handled in the switch; otherwise it returns a new adapter with min and max duration
     * copied from the request. Example: a BANNER request whose auction type is neither HB_LOADER
     * nor HB_RENDERER gets an RtbBannerAdapter whose payload, hub, renderer and auction type are
     * set as fields after construction.
     */
    @Override
    public AdAdapter createNetworkAd(AdUnitType adType, Config config, BidRequestInfo bidRequest, SizeDefaults sizes, MediaAdapterHelper adAdapterHelper) {
        FlowPresenter adAdapterInterstitial = null;
        // The flag is only ever pushed into the payload when it is true, so a false value leaves
        // whatever the payload already holds; the null check keeps this step from failing ahead of
        // the payload check below.
        if (bidRequest.dataSharingAllowed && bidRequest.getPayload() != null) {
            bidRequest.getPayload().setDataSharingAllowed(bidRequest.dataSharingAllowed);
        }

        RtbAdapterPayload payload = bidRequest.getPayload();
        if (payload == null) {
            return null;
        }

        // Only HB_LOADER and HB_RENDERER get dedicated adapter classes below; every other resolved
        // value takes the else branch of its ad type.
        AuctionType auctionType = AuctionType.fromName(bidRequest.auctionType);
        TimeoutConfig rtbConfig = new TimeoutConfig(23);
        // One callback object is handed to both the renderer adapter and the InventoryRenderer
        // built below, so both report through it.
        RenderCallback renderCallback = new RenderCallback(null, null);
        CallbackHub adHelper = new CallbackHub(rtbConfig, this.context);
        b0_2 rendererAdapter = new b0_2(renderCallback, config);
        InventoryRenderer renderer = new InventoryRenderer(adType, renderCallback, config, rendererAdapter);
        // Built once per call and handed to whichever adapter the switch creates.
        ArrayList bidder = this.bidderFactory.createBidders(bidRequest);
        switch (adType) {
            case INTERSTITIAL:
                if (auctionType == AuctionType.HB_LOADER) {
                    // The width override takes priority over the size default; e.g. widthOverride
                    // 480 with sizes.width 320 passes 480 as the fourth constructor argument.
                    int minPrice = bidRequest.widthOverride != null ? bidRequest.widthOverride : sizes.width;
                    // The loader variant receives payload, renderer, hub and auction type through
                    // its constructor.
                    adAdapterInterstitial = new HbLoaderInterstitialAdapter(bidRequest.appId, bidRequest.adUnitId, bidRequest.cacheEnabled, minPrice, payload, bidder, this.context, config, new ServiceBridge(this.context), renderer, adHelper, auctionType, bidRequest.getMinPrice());
                    break;
                } else if (auctionType == AuctionType.HB_RENDERER) {
                    int minPrice = bidRequest.widthOverride != null ? bidRequest.widthOverride : sizes.width;
                    // The renderer variant takes the same inputs as the loader variant except the
                    // auction type.
                    adAdapterInterstitial = new DralaRoInterstitialAdapter(bidRequest.appId, bidRequest.adUnitId, bidRequest.cacheEnabled, minPrice, payload, bidder, this.context, config,new ServiceBridge(this.context), renderer, adHelper, bidRequest.getMinPrice());
                    break;
                } else {
                    int minPrice = bidRequest.widthOverride != null ? bidRequest.widthOverride : sizes.width;
                    // This constructor takes no payload, hub, renderer or auction type, so they
                    // are assigned as fields right after; showAd and RtbInterstitialTask read
                    // them, so none may be dropped.
                    RtbInterstitialAdapter interstitialAdapter = new RtbInterstitialAdapter(bidRequest.appId, bidRequest.adUnitId, bidRequest.cacheEnabled, minPrice, bidder, this.context, config, new ServiceBridge(this.context), bidRequest.getMinPrice());
                    adAdapterInterstitial = interstitialAdapter;
                    interstitialAdapter.payload = payload;
                    interstitialAdapter.adLoader = adHelper;
                    interstitialAdapter.renderer = renderer;
                    interstitialAdapter.adType = auctionType;
                    break;
                }
            case BANNER:
                if (auctionType == AuctionType.HB_LOADER) {
                    int minPrice = bidRequest.widthOverride != null ? bidRequest.widthOverride : sizes.width;
                    // Height and max height follow the same override-else-default rule as width; a
                    // null heightOverride with sizes.height 50 passes 50.
                    int maxBid = bidRequest.heightOverride != null ? bidRequest.heightOverride : sizes.height;
                    int maxBid1 = bidRequest.maxHeightOverride != null ? bidRequest.maxHeightOverride : sizes.maxHeight;
                    adAdapterInterstitial = new HbLoaderBannerAdapter(bidRequest.appId, bidRequest.adUnitId, bidRequest.cacheEnabled, minPrice, maxBid, maxBid1, payload, bidder, this.context, config, new ServiceBridge(this.context), renderer, adHelper, auctionType, bidRequest.getMinPrice());
                    break;
                } else if (auctionType == AuctionType.HB_RENDERER) {
                    int minPrice = bidRequest.widthOverride != null ? bidRequest.widthOverride : sizes.width;
                    int maxBid = bidRequest.heightOverride != null ? bidRequest.heightOverride : sizes.height;
                    int maxBid1 = bidRequest.maxHeightOverride != null ? bidRequest.maxHeightOverride : sizes.maxHeight;
                    adAdapterInterstitial = new DralaRoBannerAdapter(bidRequest.appId, bidRequest.adUnitId, bidRequest.cacheEnabled, minPrice, maxBid, maxBid1, payload, bidder, this.context, config, new ServiceBridge(this.context), renderer, adHelper, bidRequest.getMinPrice());
                    break;
                } else {
                    int minPrice = bidRequest.widthOverride != null ? bidRequest.widthOverride : sizes.width;
                    int maxBid = bidRequest.heightOverride != null ? bidRequest.heightOverride : sizes.height;
                    int maxBid1 = bidRequest.maxHeightOverride != null ? bidRequest.maxHeightOverride : sizes.maxHeight;
                    // The plain banner adapter also gets payload, loader hub, renderer and auction
                    // type after construction, because RtbBannerTask and getCustomParams read
                    // them.
                    RtbBannerAdapter bannerAdapter = new RtbBannerAdapter(bidRequest.appId, bidRequest.adUnitId, bidRequest.cacheEnabled, minPrice, maxBid, maxBid1, bidder, this.context, config, new ServiceBridge(this.context), bidRequest.getMinPrice());
                    adAdapterInterstitial = bannerAdapter;
                    bannerAdapter.payload = payload;
                    bannerAdapter.adLoader = adHelper;
                    bannerAdapter.renderer = renderer;
                    bannerAdapter.adType = auctionType;
                    break;

                }
            case REWARDED:
                if (auctionType == AuctionType.HB_LOADER) {
                    int minPrice = bidRequest.widthOverride != null ? bidRequest.widthOverride : sizes.width;
                    adAdapterInterstitial = new HbLoaderRewardedAdapter(bidRequest.appId, bidRequest.adUnitId, bidRequest.cacheEnabled, minPrice, payload, bidder, this.context, config, new ServiceBridge(this.context), renderer, adHelper, auctionType, bidRequest.getMinPrice());
                    break;
                } else if (auctionType == AuctionType.HB_RENDERER) {
                    int minPrice = bidRequest.widthOverride != null ? bidRequest.widthOverride : sizes.width;
                    adAdapterInterstitial = new DralaRoRewardedAdapter(bidRequest.appId, bidRequest.adUnitId, bidRequest.cacheEnabled, minPrice, payload, bidder, this.context, config,new ServiceBridge(this.context), renderer, adHelper, bidRequest.getMinPrice());
                    break;
                } else {
                    int minPrice = bidRequest.widthOverride != null ? bidRequest.widthOverride : sizes.width;
                    // The rewarded fallback is RtbInterstitialAdapter2, whose fields are named
                    // adHelper and interstitialState but receive the same hub and auction type as
                    // the other plain adapters.
                    RtbInterstitialAdapter2 rewardedAdapter = new RtbInterstitialAdapter2(bidRequest.appId, bidRequest.adUnitId, bidRequest.cacheEnabled, minPrice, bidder, this.context, config, new ServiceBridge(this.context), bidRequest.getMinPrice());
                    adAdapterInterstitial = rewardedAdapter;
                    rewardedAdapter.payload = payload;
                    rewardedAdapter.adHelper = adHelper;
                    rewardedAdapter.renderer = renderer;
                    rewardedAdapter.interstitialState = auctionType;
                    break;
                }
            // Any other ad unit type builds no adapter, so null is returned even though the shared
            // helpers were already created.
            default:
                break;
        }

        // The null guard covers the default case; every adapter built above gets both durations.
        if (adAdapterInterstitial != null) {
            adAdapterInterstitial.minDuration = bidRequest.minDuration;
            adAdapterInterstitial.maxDuration = bidRequest.maxDuration;
        }

        return adAdapterInterstitial;
    }

    /**
     * Builds a fresh four-member set on every call; matchesAdNetwork relies on it, so adding an
     * auction type here also makes the factory claim it.
     */
    @Override
    public Set getSupportedFormats() {
        AuctionTypeSet supported = new AuctionTypeSet();
        supported.add(AuctionType.S2S);
        supported.add(AuctionType.HB);
        supported.add(AuctionType.HB_LOADER);
        supported.add(AuctionType.HB_RENDERER);
        return supported;
    }

    /**
     * Matches on auction type alone and ignores adNetworkId, so any network id paired with one of
     * the four supported types returns true.
     */
    @Override
    public boolean matchesAdNetwork(String adNetworkId, AuctionType auctionType) {
        Set supportedFormats = this.getSupportedFormats();
        return supportedFormats.contains(auctionType);
    }

    @Override
    public String getAdNetworkId() {
        return null;
    }
}
