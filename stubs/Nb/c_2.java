// Stand-in for the next-gen Google Mobile Ads SDK's banner view (obfuscated; not served). With no ad
// service behind it, a load ends in a no-fill error; d() destroys the view.
package Nb;

import android.content.Context;
import android.widget.FrameLayout;
import banner2.BannerAdRequest;

public class c_2 extends FrameLayout {
    public c_2(Context context) {
        super(context);
    }

    public void loadAd(BannerAdRequest request, Ob.h_2<d_2> callback) {
        callback.onAdFailedToLoad(new Ob.x_2(3, "No ad to show."));
    }

    public void d() {
        removeAllViews();
    }
}
