/*
 * Holds an RTB response body and a load error, both null unless set; one constructor sets only the
 * error.
 */
package ads.rtb2;

import com.ixtenix.felis.core.rtb.dto.RtbResponseBodyData;

import ads.error.AdError2;

public final class BidResult {
    public BidResult(AdError2 loadResult) {
        this.loadResult = loadResult;
    }

    public BidResult() {
    }

    public RtbResponseBodyData responseBody;
    public AdError2 loadResult;
}
