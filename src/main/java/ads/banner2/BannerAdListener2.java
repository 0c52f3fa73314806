/*
 * Forwards the banner SDK's click, dismiss and show callbacks to an AdCallback held only through a
 * weak reference, so this listener never keeps that callback alive. Dismiss maps to onAdClosed and
 * show maps to onShown.
 */
package ads.banner2;

import ads.state.AdCallback;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;

import java.lang.ref.WeakReference;

public final class BannerAdListener2 implements PAGBannerAdInteractionListener {
   public final WeakReference adHolderRef;

   public BannerAdListener2(final WeakReference adHolderRef) {
      this.adHolderRef = adHolderRef;
   }

   @Override
   public final void onAdClicked() {
      // The referent may already be cleared; in that case the event is dropped. A referent that is
      // not an AdCallback fails the cast.
      AdCallback callback = (AdCallback)this.adHolderRef.get();
      if (callback != null) {
         callback.onClicked();
      }
   }

   @Override
   public final void onAdDismissed() {
      AdCallback callback = (AdCallback)this.adHolderRef.get();
      if (callback != null) {
         callback.onAdClosed();
      }
   }

   @Override
   public final void onAdShowed() {
      AdCallback callback = (AdCallback)this.adHolderRef.get();
      if (callback != null) {
         callback.onShown();
      }
   }
}
