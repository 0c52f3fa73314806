/*
 * GeneralParams that also exposes AdRequestParameters; the Extended subinterfaces narrow it to
 * non-null.
 */
package app.ads.bidding;

import io.bidmachine.AdRequestParameters;
import io.bidmachine.GeneralParams;

public interface RequestParams extends GeneralParams {

    AdRequestParameters getAdRequestParameters();
}
