/*
 * Request parameters for full-screen ads, built from the same parts as the base unified
 * parameters.
 */
package io.bidmachine;

import models.DataRestrictions;
import models.TargetingInfo;
import unified.FullScreenUnifiedParams;

public final class FullScreenRequestParams extends UnifiedAdRequestParamsImpl implements FullScreenUnifiedParams {

    public FullScreenRequestParams(
            AdRequestParameters adRequestParameters,
            TargetingInfo targetingInfo,
            DataRestrictions dataRestrictions) {
        super(adRequestParameters, targetingInfo, dataRestrictions);
    }

    /**
     * The cast holds only when the object passed to the constructor is a
     * FullScreenAdRequestParameters, and throws a ClassCastException otherwise.
     */
    public final FullScreenAdRequestParameters getFullScreenAdRequestParameters() {
        return (FullScreenAdRequestParameters) super.getAdRequestParameters();
    }
}
