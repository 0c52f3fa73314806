package app.ads.manager;

import com.ixtenix.inventory.api.core.AdUnits;

import java.util.Map;

/**
 * Every callback receives the affected AdUnits; all but onAdClosed also get the ad provider id.
 */
public interface AdEventListener {
    void onAdLoadedWithData(AdUnits adUnits, String adProviderId, Map map);

    void onAdDismissed(AdUnits adUnits, String adProviderId);

    void onAdFailed(AdUnits adUnits, String adProviderId);

    void onAdClicked2(AdUnits adUnits, String adProviderId, boolean flag);

    void onAdClosed(AdUnits adUnits);

    void onAdError(AdUnits adUnits, String adProviderId, String errorMessage);
}
