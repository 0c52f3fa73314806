/*
 * Forwards Yso banner display events to whatever callback the YsoBannerAd holds at event time,
 * reached through a weak reference so a collected ad ends all handling. On display it also sizes
 * the ad view to fill the ad's banner container and adds it there.
 */
package ads.yso;

import android.view.View;
import android.view.ViewGroup;

import ads.api.AdEventHandler;

import com.ysocorp.ysonetwork.YsoNetwork;

import java.lang.ref.WeakReference;

public final class PresenterDisplayCallback implements YsoNetwork.ActionDisplay {
    public final WeakReference<YsoBannerAd> presenterRef;

    public PresenterDisplayCallback(WeakReference<YsoBannerAd> presenter) {
        this.presenterRef = presenter;
    }

    @Override
    public final void onDisplay(View view) {
        AdEventHandler callback;
        YsoBannerAd presenter = this.presenterRef.get();
        if (presenter == null) {
            return;
        }
        // A null view skips attachment and falls through to the error path.
        if (view != null) {
            // MATCH_PARENT in both directions, so the ad view fills the container.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // With no container the view is not attached, yet success is still reported.
            ViewGroup bannerContainer = presenter.bannerContainer;
            if (bannerContainer != null) {
                bannerContainer.addView(view);
            }
            AdEventHandler shownCallback = presenter.callback;
            if (shownCallback != null) {
                shownCallback.onCompleted();
                shownCallback.onLoadStarted();
            }
            // Returns after a successful notification; with no callback, the read below finds none
            // and nothing is reported. Example: a null view with a callback set gives error code
            // 4.
            if (shownCallback != null) {
                return;
            }
        }
        callback = presenter.callback;
        if (callback != null) {
            com.mbridge.msdk.config.component.base.AdErrorNotifier.notifyError(4, "Yso: Ad did not display", callback);
        }
    }

    @Override
    public final void onClick() {
        YsoBannerAd presenter = this.presenterRef.get();
        if (presenter == null) {
            return;
        }
        AdEventHandler callback = presenter.callback;
        if (callback != null) {
            // Clicks are reported through onClose.
            callback.onClose();
        }
    }

    @Override
    public final void onClose(boolean displayed, boolean clicks) {
        YsoBannerAd presenter = this.presenterRef.get();
        if (presenter == null) {
            return;
        }
        AdEventHandler callback = presenter.callback;
        if (callback == null) {
            return;
        }
        // displayed true reports onExpired; false reports error code 4.
        if (displayed) {
            callback.onExpired();
        } else {
            com.mbridge.msdk.config.component.base.AdErrorNotifier.notifyError(4, "Yso: Ad did not display", callback);
        }
    }
}
