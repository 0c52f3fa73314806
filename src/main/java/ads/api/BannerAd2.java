/*
 * AdController for banners, adding a View-returning show and a dismiss call.
 */
package ads.api;

import android.view.View;

public interface BannerAd2 extends AdController {

    void dismiss();

    View show();
}
