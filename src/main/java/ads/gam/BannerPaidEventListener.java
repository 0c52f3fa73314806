package ads.gam;

import app.ads7.DispatchTask;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

/**
 * Hands each paid event to the banner's post() as DispatchTask kind 26, carrying the AdValue.
 */
public final class BannerPaidEventListener implements OnPaidEventListener {

    public final GamBannerAd bannerAd;

    public BannerPaidEventListener(GamBannerAd bannerAd) {
        this.bannerAd = bannerAd;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        bannerAd.post(new DispatchTask(26, this, adValue));
    }
}
