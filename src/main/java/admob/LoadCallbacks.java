/*
 * Acts as the Kotlin callback for RewardedAd2's loads, with kind choosing the action. Kinds 0 and
 * 2 cast the value to LoadResult and call onLoaded; kind 1 and any other kind cast it to
 * AdRequestError and call onLoadError. Every branch returns Unit.INSTANCE.
 */
package admob;

import ads.loader2.LoadResult;
import ads.mediation.AdRequestError;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LoadCallbacks implements Function1 {
    public final int kind;
    public final RewardedAd2 owner;

    public LoadCallbacks(final RewardedAd2 owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                LoadResult loadResult = (LoadResult) value;
                RewardedAd2._access$onLoaded(owner, loadResult);
                return Unit.INSTANCE;
            case 1:
                AdRequestError adRequestError = (AdRequestError) value;
                RewardedAd2._access$onLoadError(owner, adRequestError);
                return Unit.INSTANCE;
            case 2:
                LoadResult loadResult2 = (LoadResult) value;
                RewardedAd2._access$onLoaded(owner, loadResult2);
                return Unit.INSTANCE;
            default:
                AdRequestError adRequestError2 = (AdRequestError) value;
                RewardedAd2._access$onLoadError(owner, adRequestError2);
                return Unit.INSTANCE;
        }
    }
}
