/*
 * Maps a generation, through its TierResolver tier, to an ad selection rule: tier 0 gives
 * StoppedAdRule, tiers 1, 2 and 3 give TierAdRule with 2, 0 and 1, and tier 4 or any other tier
 * throws UnsupportedOperationException.
 */
package app.ads4;

import util.TierResolver;

public final class AdPolicyFactory {

    public static ads.selection.AdSelectionRule createPolicy(int generation, ads.request.AdRequestOptions requestOptions) {
        final int tier = TierResolver.resolveTier(generation);
        switch (tier) {
            case 0:
                return new ads.selection.StoppedAdRule();
            case 1:
                return new ads.selection.TierAdRule(2);
            case 2:
                return new ads.selection.TierAdRule(0);
            case 3:
                return new ads.selection.TierAdRule(1);
            case 4:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

}
