/*
 * Gets AdRequestParameters from ExtendedRequestParams by casting it to AdParamsHolder; any other
 * implementation throws ClassCastException.
 */
package app.ads.bidding;

import adparams.AdParamsHolder;

import io.bidmachine.AdRequestParameters;

public abstract class ParamsBridge {

    public static AdRequestParameters unwrapRequestParameters(ExtendedRequestParams requestParameters) {
        return ((AdParamsHolder) requestParameters).getParameters();
    }
}
