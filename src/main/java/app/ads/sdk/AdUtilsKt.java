package app.ads.sdk;

import ads.model.AdInfo;

import ads.state.AdContext;

import ads.state.TailMediation;

import kotlin.text.StringsKt;

import java.math.BigDecimal;

import java.util.Map;

import kotlin.Pair;

import kotlin.collections.MapsKt;

public abstract class AdUtilsKt {

    // Builds a nested map holding the adjusted floor price, or an empty map when no score is set.
    public static final Map buildFloorPriceMap(AdContext context) {
        TailMediation tailMediationAd = context instanceof TailMediation ? (TailMediation) context : null;

        Double score;
        if (tailMediationAd != null) {
            score = tailMediationAd.getTailMediationScore();
        } else {
            score = null;
        }

        // Any context that is not a TailMediation, or one without a score, gets the shared empty
        // map.
        if (tailMediationAd == null || score == null) {
            return MapsKt.emptyMap();
        }

        Double tailMediationAdjustmentFactor = tailMediationAd.getTailMediationAdjustmentFactor();

        // A missing adjustment factor counts as 1.0, so the score passes through unchanged.
        double adjust = tailMediationAdjustmentFactor != null ? tailMediationAdjustmentFactor.doubleValue() : 1.0;
        // Building the BigDecimal from the string keeps the short decimal form. For example, 0.1
        // stays 0.1 instead of 0.1000000000000000055511151231257827021181583404541015625.
        String valueOfAdjustedScore = String.valueOf(score.doubleValue() * adjust);
        BigDecimal decimalValue = new BigDecimal(valueOfAdjustedScore);

        Pair pair = new Pair("floor_price", decimalValue);

        Map smallMap = MapsKt.mapOf(pair);

        // The result is a one-entry map under "elvelin" that holds {"floor_price": price}.
        Pair nestedPair = new Pair("elvelin", smallMap);

        return MapsKt.mapOf(nestedPair);
    }

    /**
     * Returns adNetworkName if it is not blank, else sdkAdapter if it is not blank,
     * else null. A null ad gives null.
     */
    public static final String firstNonBlankId(AdInfo ad) {
        String network;
        String sdk;

        network = null;
        if (ad != null) {
            network = ad.getAdNetworkName();
            if (network != null) {
                if (StringsKt.isBlank(network)) {
                    network = null;
                }
            }
        }

        if (network != null) {
            return network;
        }

        network = null;
        if (ad != null) {
            sdk = ad.getSdkAdapter();
            if (sdk != null) {
                if (StringsKt.isBlank(sdk)) {
                    sdk = null;
                }
                if (sdk != null) {
                    network = sdk;
                }
            }
        }

        return network;
    }
}
