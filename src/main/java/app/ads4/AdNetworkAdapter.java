/*
 * Base for ad network adapters: subclasses supply a network id, the formats they support and how
 * to build a network ad, while matchesAdNetwork uses the first two to decide whether this adapter
 * serves a given network and format.
 */
package app.ads4;

import text.NumberStringsKt;

import ads.config.Config;

import collections.SetUtils;

import java.util.Set;

public abstract class AdNetworkAdapter {

    public abstract ads.adapter.AdAdapter createNetworkAd(ads.model.AdType2 adType, Config config, ads.request.AdRequest request, ads.request.AdRequestOptions requestOption, app.media2.MediaAdapterHelper mediaAdapterHelper);

    public abstract String getAdNetworkId();

    public abstract Set getSupportedFormats();

    /**
     * A null id or a null format set means no match.
     */
    public boolean matchesAdNetwork(String targetAdNetwork, ads.auction.AuctionType adFormat) {
        if (getAdNetworkId() == null) return false;
        if (getSupportedFormats() == null) return false;
        if (!NumberStringsKt.equals(getAdNetworkId(), targetAdNetwork, true)) return false;
        // the formats are read again, so they are checked once more
        Set supportedFormats = getSupportedFormats();
        return supportedFormats != null && SetUtils.contains(supportedFormats, adFormat);
    }

}
