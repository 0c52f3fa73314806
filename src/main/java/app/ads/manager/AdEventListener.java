package app.ads.manager;

import com.ixtenix.inventory.api.core.AdUnits;

import java.util.Map;

/**
 * Every callback receives the affected AdUnits; all but onAdClosed also get a String.
 */
public interface AdEventListener {
    void onAdLoadedWithData(AdUnits adUnits, String str, Map map);

    void onAdDismissed(AdUnits adUnits, String str);

    void onAdFailed(AdUnits adUnits, String str);

    void onAdClicked2(AdUnits adUnits, String str, boolean flag);

    void onAdClosed(AdUnits adUnits);

    void onAdError(AdUnits adUnits, String str, String str2);
}
