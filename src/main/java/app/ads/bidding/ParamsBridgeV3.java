/*
 * Gets AdRequestParameters from ExtendedRequestParamsV3 by casting it to WrappedRequestParams;
 * other implementations throw ClassCastException.
 */
package app.ads.bidding;

import io.bidmachine.AdRequestParameters;

import requestparams.WrappedRequestParams;

public abstract class ParamsBridgeV3 {

    public static AdRequestParameters unwrapRequestParameters(ExtendedRequestParamsV3 requestParameters) {
        return ((WrappedRequestParams) requestParameters).getParameters();
    }
}
