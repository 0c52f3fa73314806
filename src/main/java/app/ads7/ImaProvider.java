package app.ads7;

import inject.Provider2;
import app.cinema.InterstitialManager;
import com.google.ads.interactivemedia.v3.impl.e_2;
import tracking.Tracker;

public abstract class ImaProvider implements Provider2 {

    /**
     * Static helper; the abstract class itself leaves get() to subclasses.
     */
    public static Tracker createController() {
        Tracker tracker = InterstitialManager.getTracker();
        e_2.h(tracker);
        return tracker;
    }
}
