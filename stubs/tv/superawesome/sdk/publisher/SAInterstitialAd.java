// Stand-in for the SuperAwesome SDK's interstitial (the SDK and its ad server are not served), under the SDK's
// scrambled member names that the project calls: a load finds no ad, so nothing is ever shown.
package tv.superawesome.sdk.publisher;

import android.content.Context;
import java.util.HashMap;

public class SAInterstitialAd {
    /** The listener of every interstitial placement. */
    public static SAInterface i;
    /** Whether the close button shows at once (kept, unused here). */
    public static boolean k_2;
    /** The loaded ad of each placement id; no load puts one in. */
    public static final HashMap<Integer, Object> h = new HashMap<>();

    /** Loads the placement's ad: there is none. */
    public static void b(int placementId, Context context) {
        if (i != null) i.onEvent(placementId, SAEvent.adEmpty);
    }

    /** Shows the placement's loaded ad: none is loaded. */
    public static void c(int placementId, Context context) {
        if (i != null) i.onEvent(placementId, SAEvent.adFailedToShow);
    }
}
