package ads.gam;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

/**
 * Hands each paid event to the banner's post() as CallbackRunnable kind 6, carrying the AdValue.
 */
public final class BannerPaidEventListener implements OnPaidEventListener {

    public final GamBannerAd bannerAd;

    public BannerPaidEventListener(GamBannerAd bannerAd) {
        this.bannerAd = bannerAd;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        bannerAd.post(new CallbackRunnable(6, this, adValue));
    }
}
