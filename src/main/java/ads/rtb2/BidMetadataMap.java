package ads.rtb2;

import java.util.HashMap;

public final class BidMetadataMap extends HashMap {
    /**
     * A field is put only when it is non-null and non-empty, so a missing key means the field was
     * null or empty.
     */
    public BidMetadataMap(BidderResult bidderResult) {
        String str = bidderResult.creativeId;
        if (str != null && !str.isEmpty()) {
            this.put("creativeId", bidderResult.creativeId);
        }
        String str2 = bidderResult.campaignId;
        if (str2 != null && !str2.isEmpty()) {
            this.put("campaignId", bidderResult.campaignId);
        }
        String str3 = bidderResult.revenuePartner;
        if (str3 != null && !str3.isEmpty()) {
            this.put("revenuePartner", bidderResult.revenuePartner);
        }
    }

    public BidMetadataMap() {
    }
}
