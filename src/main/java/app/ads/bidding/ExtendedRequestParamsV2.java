package app.ads.bidding;

import androidx.annotation.NonNull;

import io.bidmachine.AdRequestParameters;

/**
 * {@link RequestParams} whose {@link AdRequestParameters} are never null
 */
public interface ExtendedRequestParamsV2 extends RequestParams {

    /**
     * Redeclared only to add the non-null guarantee to the inherited method.
     */
    @Override
    @NonNull
    AdRequestParameters getAdRequestParameters();
}
