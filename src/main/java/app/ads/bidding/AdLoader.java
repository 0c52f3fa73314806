package app.ads.bidding;

import io.bidmachine.ContextProvider;
import io.bidmachine.NetworkAdUnit;

import java.util.Map;

/**
 * Abstract ad loader for different types of ads.
 */
public abstract class AdLoader {

    /**
     * @return extras, or {@code null} if there are none
     */
    public Map getExtras() {
        // No extras by default. Callers must accept null, and subclasses override this to supply a
        // map.
        return null;
    }

    /**
     * Abstract method, which provides the load action for different types of ads
     *
     * @param context      provide current context
     * @param loadCallback provide callback to listen fetching progress
     * @param fetchParams  provide request fetchParams for current loading
     * @param adListener   provide ad listener for current loading
     * @param adUnit       provide ad unit for current loading
     */
    public abstract void load(ContextProvider context,
                                 AdCallbacks loadCallback,
                                 RequestParams fetchParams,
                                 AdListener2 adListener,
                                 NetworkAdUnit adUnit);

    /**
     * Show hook; does nothing by default.
     */
    public void onShow() {

    }

    /**
     * Hide hook; does nothing by default.
     */
    public void onHide() {

    }

    /**
     * Mute hook; does nothing by default.
     *
     * @param mute is mute Ad
     */
    public void setMuted(boolean mute) {

    }
}
