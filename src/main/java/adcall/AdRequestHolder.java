/*
 * Holds a BidderResult and an AdInfo config in two final fields set only by the constructor.
 */
package adcall;

import ads.rtb2.BidderResult;

import ads.model.AdInfo;

public final class AdRequestHolder {
    public final BidderResult request;
    public final AdInfo config;

    public AdRequestHolder(BidderResult request, AdInfo config) {
        this.request = request;
        this.config = config;
    }
}
