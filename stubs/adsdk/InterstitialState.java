// Stand-in for the SuperAwesome SDK's banner view (the SDK and its ad server are not served), under the
// scrambled name and members that the project calls: a load finds no ad, so nothing is ever shown.
package adsdk;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import tv.superawesome.lib.samodelspace.saad.SAAd;
import tv.superawesome.sdk.publisher.SAEvent;
import tv.superawesome.sdk.publisher.SAInterface;

public class InterstitialState extends FrameLayout {
    private SAInterface listener;

    public InterstitialState(Context context) {
        super(context);
    }

    public void setListener(SAInterface listener) {
        this.listener = listener;
    }

    /** Loads the placement's banner: there is none. */
    public void load(int placementId) {
        if (listener != null) listener.onEvent(placementId, SAEvent.adEmpty);
    }

    /** The loaded ad; null, as no load fills. */
    public SAAd getLoadedAd() {
        return null;
    }

    /** Plays the loaded banner: none is loaded. */
    public void play(Activity activity) {
        if (listener != null) listener.onEvent(0, SAEvent.adFailedToShow);
    }
}
