// Stand-in for the SuperAwesome SDK's video ad (the SDK and its ad server are not served), under the SDK's
// scrambled names that the project calls: a load finds no ad, so nothing is ever shown.
package tv.superawesome.sdk.publisher;

import android.content.Context;
import java.util.HashMap;

public class a_2 {
    /** The listener of every video placement. */
    public static SAInterface d;
    /** Playback options the adapters set (kept, unused here). */
    public static boolean e;
    public static Kt.e_2 f;
    public static boolean g;
    /** The loaded ad of each placement id; no load puts one in. */
    public static final HashMap<Integer, Object> c = new HashMap<>();

    /** Loads the placement's ad: there is none. */
    public static void b(int placementId, Context context) {
        if (d != null) d.onEvent(placementId, SAEvent.adEmpty);
    }

    /** Plays the placement's loaded ad: none is loaded. */
    public static void c(int placementId, Context context) {
        if (d != null) d.onEvent(placementId, SAEvent.adFailedToShow);
    }
}
