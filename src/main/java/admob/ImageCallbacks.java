/*
 * Serves as one Kotlin callback class for InterstitialAdapter, with kind choosing the action.
 * Kinds 0 and 2 treat the value as a RequestContract and pass it to onLoaded; kind 1 and any other
 * kind treat it as an AdRequestError and pass it to onLoadError. Every branch returns
 * Unit.INSTANCE.
 */
package admob;

import ads.loader.RequestContract;
import ads.mediation.AdRequestError;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ImageCallbacks implements Function1 {
    public final int kind;
    public final InterstitialAdapter owner;

    public ImageCallbacks(final InterstitialAdapter owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * The value must match the kind or the cast throws ClassCastException; for example, kind 3
     * given a RequestContract fails before InterstitialAdapter is reached.
     */
    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                final RequestContract requestContract = (RequestContract) value;
                InterstitialAdapter._access$onLoaded(this.owner, requestContract);
                return Unit.INSTANCE;
            case 1:
                final AdRequestError adRequestError = (AdRequestError) value;
                InterstitialAdapter._access$onLoadError(this.owner, adRequestError);
                return Unit.INSTANCE;
            case 2:
                final RequestContract requestContract2 = (RequestContract) value;
                InterstitialAdapter._access$onLoaded(this.owner, requestContract2);
                return Unit.INSTANCE;
            default:
                final AdRequestError adRequestError2 = (AdRequestError) value;
                InterstitialAdapter._access$onLoadError(this.owner, adRequestError2);
                return Unit.INSTANCE;
        }
    }
}
