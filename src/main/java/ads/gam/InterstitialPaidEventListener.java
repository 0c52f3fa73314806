package ads.gam;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

/**
 * Hands each paid event to the interstitial's post() as CallbackRunnable kind 9, carrying the
 * AdValue.
 */
public final class InterstitialPaidEventListener implements OnPaidEventListener {

    public final GamInterstitialAd interstitialAd;

    public InterstitialPaidEventListener(GamInterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        interstitialAd.post(new CallbackRunnable(9, this, adValue));
    }
}
