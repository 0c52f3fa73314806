package adcall;

import rtb3.BidSettlement;

import ads.model.AdInfo;

/**
 * Pairs a bid settlement with its ad info. Neither argument is null-checked.
 */
public final class AdRequestHolder {
    public final BidSettlement request;
    public final AdInfo config;

    public AdRequestHolder(BidSettlement request, AdInfo config) {
        this.request = request;
        this.config = config;
    }
}
