/*
 * Read access to an adapter's winning bid and its payload's bidder map.
 */
package rtb;

import java.util.Map;

import bidding.AdResponse2;

public interface RtbBidSource {
    AdResponse2 getWinningContext();
    Map getBidders();
}
