/*
 * Mutable record of one bid: price, markup, identifiers, trackers, payloads and metadata.
 * BiddingAdProvider reads its metadata map when a bid load is reported. isExpired treats an expiry
 * time of zero or less as never expiring.
 */
package ads.rtb2;

import ads.error.AdError2;

import com.ixtenix.felis.core.rtb.dto.RtbResponseBodyData;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;

import java.util.HashMap;
import java.util.List;

public final class BidderResult {
    public String advertiserDomain;
    public String adId;
    public Double price;
    public List bidderList;
    public RtbBidderPayload bidderPayload;
    public HashMap extras = null;
    public String markup;
    public String lastError = null;
    public String auctionId;
    public AdError2 loadResult;
    public HashMap metadata = null;
    public List impressionTrackers;
    public String creativeId;
    public String currency;
    public String revenuePartner;
    public String campaignId;
    public double floorPrice = 0.0d;
    public long expiryTime = 0L;
    public String bidId = null;
    public String dealId;
    public long loadTime;
    public String winNotifyUrl;

    /**
     * Created once per instance and never reassigned; putCustomData writes into it.
     */
    public final HashMap customData = new HashMap<>();
    public boolean closed;

    /**
     * Example: expiryTime 1000 with the clock at 1500 is expired, while expiryTime 0 never is.
     */
    public final boolean isExpired() {
        return expiryTime > 0 && expiryTime <= System.currentTimeMillis();
    }

    /**
     * The argument order is value then key, the reverse of Map.put.
     */
    public final void putCustomData(Object item, String key) {
        customData.put(key, item);
    }


    public RtbResponseBodyData.SeatBid seatBid;
}
