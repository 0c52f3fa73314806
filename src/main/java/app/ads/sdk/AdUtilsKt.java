package app.ads.sdk;

import ads.model.AdInfo;

import ads.state.AdContext;

import ads.state.TailMediation;

import Wr.E_2;

import java.math.BigDecimal;

import java.util.Map;

import kotlin.Pair;

import kotlin.collections.EmptyMap;

import kotlin.collections.MapsKt;

public abstract class AdUtilsKt {

    // Builds a nested map holding the adjusted floor price, or an empty map when no score is set.
    public static final Map buildFloorPriceMap(AdContext context) {
        TailMediation tailMediationAd = context instanceof TailMediation ? (TailMediation) context : null;

        Double score;
        if (tailMediationAd != null) {
            score = tailMediationAd.tailMediationScore;
        } else {
            score = null;
        }

        // Any context that is not a TailMediation, or one without a score, gets the shared empty
        // map.
        if (tailMediationAd == null || score == null) {
            return EmptyMap.INSTANCE;
        }

        Double tailMediationAdjustmentFactor = tailMediationAd.tailMediationAdjustmentFactor;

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
     * Returns adNetworkName if E_2.Z0 does not reject it, else sdkAdapter under the same check,
     * else null. A null ad gives null.
     */
    public static final String firstNonBlankId(AdInfo ad) {
        String network;
        String sdk;

        network = null;
        if (ad != null) {
            network = ad.adNetworkName;
            if (network != null) {
                if (E_2.Z0(network)) {
                    network = null;
                }
            }
        }

        if (network != null) {
            return network;
        }

        network = null;
        if (ad != null) {
            sdk = ad.sdkAdapter;
            if (sdk != null) {
                if (E_2.Z0(sdk)) {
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
