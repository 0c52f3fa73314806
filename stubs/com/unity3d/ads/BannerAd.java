// Stand-in for the Unity Ads SDK (not served): every banner load fills with a banner, a plain view of the
// configured size in the app's context, whose impression is reported when it is attached to a window.
package com.unity3d.ads;

import android.app.ActivityThread;
import android.view.View;

public final class BannerAd {
    private final BannerConfiguration config;
    private View view;
    private AdExpiredListener<BannerAd> expiredListener;

    private BannerAd(BannerConfiguration config) {
        this.config = config;
    }

    public static void load(BannerConfiguration config, LoadListener listener) {
        listener.onAdLoaded(new BannerAd(config), null);
    }

    /** The banner's view, made on first use: a solid block of the banner's size. */
    public View getView() {
        if (view == null) {
            view = new View(ActivityThread.currentApplication());
            float density = view.getResources().getDisplayMetrics().density;
            view.setMinimumWidth(Math.round(config.size.width * density));
            view.setMinimumHeight(Math.round(config.size.height * density));
            view.setBackgroundColor(0xFF1565C0);
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    config.showListener.onImpression(BannerAd.this);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return view;
    }

    /** The banner does not expire here: the listener is kept and never told. */
    public void setOnAdExpired(AdExpiredListener<BannerAd> listener) {
        this.expiredListener = listener;
    }
}
