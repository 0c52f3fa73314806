/*
 * Gets AdRequestParameters from ExtendedRequestParamsV2 by casting it to a0_2; other
 * implementations throw ClassCastException.
 */
package app.ads.bidding;

import io.bidmachine.AdRequestParameters;
import io.bidmachine.a0_2;

public abstract class ParamsBridgeV2 {

    public static AdRequestParameters unwrapRequestParameters(ExtendedRequestParamsV2 requestParameters) {
        return ((a0_2) requestParameters).a();
    }
}
