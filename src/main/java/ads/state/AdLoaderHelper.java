package ads.state;

import android.app.Activity;

import kotlin.coroutines.Continuation;

/**
 * An ad of a network that takes part in header bidding.
 */
public interface AdLoaderHelper extends AdLoader {

    boolean isEnabled();

    /**
     * What the bid request needs of this ad in the network's own form, or null.
     */
    Object getCapabilities();

    /**
     * The network's bid token for a bid request (suspending): a BidResult, or the token itself.
     */
    Object getBidToken(Activity activity, Continuation<? super Object> continuation);
}
