package ads.rtb2;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbResponseBody;

import ads.error.AdError2;

/**
 * Holds either a response body or a load error, and either may be null.
 */
public final class BidResult {
    public BidResult(AdError2 loadResult) {
        this.loadResult = loadResult;
    }

    public BidResult() {
    }

    public RtbResponseBody responseBody;
    public AdError2 loadResult;
}
