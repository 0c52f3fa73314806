package ads.gam;

import app.ads7.DispatchTask;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

/**
 * Hands each paid event to the interstitial's post() as DispatchTask kind 29, carrying the
 * AdValue.
 */
public final class InterstitialPaidEventListener implements OnPaidEventListener {

    public final GamInterstitialAd interstitialAd;

    public InterstitialPaidEventListener(GamInterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        interstitialAd.post(new DispatchTask(29, this, adValue));
    }
}
