/*
 * Map of a bid's identifying strings. creativeId, campaignId and revenuePartner are copied under
 * keys of the same names only when non-null and non-empty, so an absent key means missing data.
 * The no-argument form stays empty.
 */
package ads.rtb2;

import java.util.HashMap;

public final class BidMetadataMap extends HashMap {
    public BidMetadataMap(BidderResult bidderResult) {
        String creativeId = bidderResult.creativeId;
        if (creativeId != null && !creativeId.isEmpty()) {
            this.put("creativeId", bidderResult.creativeId);
        }
        String campaignId = bidderResult.campaignId;
        if (campaignId != null && !campaignId.isEmpty()) {
            this.put("campaignId", bidderResult.campaignId);
        }
        String revenuePartner = bidderResult.revenuePartner;
        if (revenuePartner != null && !revenuePartner.isEmpty()) {
            this.put("revenuePartner", bidderResult.revenuePartner);
        }
    }

    public BidMetadataMap() {
    }
}
