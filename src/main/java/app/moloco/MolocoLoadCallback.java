/*
 * A two-argument callback shared by several Moloco ad flows, with index choosing the handler on
 * every call. Indices 0 to 2 take an ad from Moloco.createBanner, createInterstitial or
 * createRewardedInterstitial together with a creation error. On success they store the ad on the
 * live controller and start its load; otherwise they report a mapped error. Indices 3 and 4
 * forward to MolocoMediationAdapter helpers, and index 5 and any unlisted value draw UI through a
 * composer. The four Object slots have no fixed type; each branch casts them to what its
 * constructor stored.
 */
package app.moloco;

import android.app.Activity;

import kotlin.Unit;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.MolocoMediationAdapter;
import com.moloco.sdk.publisher.Banner;
import com.moloco.sdk.publisher.InterstitialAd;
import com.moloco.sdk.publisher.MolocoAdError;
import com.moloco.sdk.publisher.NativeAd;
import com.moloco.sdk.publisher.RewardedInterstitialAd;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.e1_2;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.G_2;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.Q0_2;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.r_2;

import uimodel.ScreenModel;
import uimodel.ScreenModifier;

import java.lang.ref.WeakReference;

import ad.adapter.AdEventCallback;
import ads.api.AdEventHandler;
import molocoerrors.ErrorMapper;
import functions.ErrorDialogListener;
import kotlin.jvm.functions.Function2;

public final class MolocoLoadCallback implements Function2
{
    /**
     * Fixed at construction; any value without a case of its own runs the default branch.
     */
    public final int index;
    public final Object target;
    public final Object callback;
    public final Object secondary;
    public final Object extra;

    /**
     * The index argument is ignored and 6 is stored, so this instance always runs the default
     * branch. The secondary parameter lands in callback and the callback parameter in secondary,
     * and the default branch passes them to Q0_2.a in that stored order.
     */
    public MolocoLoadCallback(r_2 target, ErrorDialogListener secondary, ErrorDialogListener callback, ScreenModifier extra, int index) {
        this.index = 6;
        this.target = target;
        this.callback = secondary;
        this.secondary = callback;
        this.extra = extra;
    }

    /**
     * The index argument is ignored and 5 is stored; extra holds the string and secondary the e1_2
     * value that case 5 reads.
     */
    public MolocoLoadCallback(ScreenModel target, String extra, ErrorDialogListener secondary, e1_2 callback, int index) {
        this.index = 5;
        this.target = target;
        this.extra = extra;
        this.callback = secondary;
        this.secondary = callback;
    }

    /**
     * The loaders call this with index 0, 1 or 2: target is a weak reference to the controller,
     * callback its event handler, secondary the same controller held directly for placement
     * lookup, and extra the ad unit id.
     */
    public MolocoLoadCallback(Object target, Object callback, Object secondary, Object extra, int index) {
        this.index = index;
        this.target = target;
        this.callback = callback;
        this.secondary = secondary;
        this.extra = extra;
    }

    // index selects which ad-creation or rendering callback this instance handles
    public final Object invoke(final Object o, final Object o2) {
        switch (this.index) {
            case 0: {
                final Banner banner = (Banner)o;
                final MolocoAdError.AdCreateError error = (MolocoAdError.AdCreateError)o2;
                final BannerAd2 bannerAd2 = ((WeakReference<BannerAd2>)this.target).get();
                final AdEventCallback adEventCallback = (AdEventCallback)this.callback;
                // Example: when the weak reference has been cleared, get returns null, control
                // skips to the last onError, and the listener is told using the placement of the
                // directly held holder.
                if (bannerAd2 != null) {
                    Unit obj = null;
                    if (error == null && banner != null) {
                        bannerAd2.banner = banner;
                        // Show events go to the same listener that later receives load events
                        // through a weak reference.
                        banner.setAdShowListener(new BannerShowListener(adEventCallback));
                        banner.load((String) this.extra, new BannerLoadListener(new WeakReference<>(adEventCallback)));
                        obj = Unit.INSTANCE;
                    } else {
                        // A failure ends here only if the holder has a callback; when that
                        // callback is null, obj stays null and the error goes to the listener
                        // below instead.
                        final AdEventHandler bannerAdCallback = BannerAd2.getCallback(bannerAd2);
                        if (bannerAdCallback != null) {
                            bannerAdCallback.onError(ErrorMapper.toAdError(error, BannerAd2.getPlacements(bannerAd2).placementId));
                            obj = Unit.INSTANCE;
                        }
                    }
                    if (obj != null) {
                        return Unit.INSTANCE;
                    }
                }
                // Reached when the holder was collected or had no callback of its own; the
                // listener then always receives the error.
                adEventCallback.onError(ErrorMapper.toAdError(error, BannerAd2.getPlacements((BannerAd2) this.secondary).placementId));
                return Unit.INSTANCE;
            }
            default: {
                final composition.ComposerHandle composer = (composition.ComposerHandle)o;
                ((Integer)o2).getClass();
                Q0_2.a((r_2)this.target, (ErrorDialogListener)this.callback, (ErrorDialogListener) this.secondary, (ScreenModifier) this.extra, composer, 1);
                return Unit.INSTANCE;
            }
            case 5: {
                final composition.ComposerHandle composer = (composition.ComposerHandle)o;
                ((Integer)o2).getClass();
                // Case 5 passes callback before secondary, in the order the second constructor
                // stored them.
                G_2.a((ScreenModel) this.target, (String) this.extra, (ErrorDialogListener)this.callback, (e1_2) this.secondary, composer, 385);
                return Unit.INSTANCE;
            }
            case 4: {
                final NativeAd nativeAd = (NativeAd)o;
                // The native ad and creation error go straight to the adapter helper, and its
                // return value is returned unchanged.
                return MolocoMediationAdapter.b((MolocoMediationAdapter)this.target, (MaxNativeAdAdapterListener)this.callback, (MaxAdapterResponseParameters) this.secondary, (Activity) this.extra, nativeAd, (MolocoAdError.AdCreateError)o2);
            }
            case 3: {
                final Banner banner2 = (Banner)o;
                // The banner is forwarded with its ad format and view listener, and the helper's
                // return value becomes this call's result.
                return MolocoMediationAdapter.j((MolocoMediationAdapter)this.target, (MaxAdFormat)this.callback, (MaxAdViewAdapterListener) this.secondary, (MaxAdapterResponseParameters) this.extra, banner2, (MolocoAdError.AdCreateError)o2);
            }
            case 2: {
                final RewardedInterstitialAd rewardedInterstitialAd = (RewardedInterstitialAd)o;
                final MolocoAdError.AdCreateError error2 = (MolocoAdError.AdCreateError)o2;
                // Same flow as the banner branch, except no show listener is attached and load
                // events reach the handler through a weak reference.
                final RewardedAdController rewardedAdController = ((WeakReference<RewardedAdController>)this.target).get();
                final AdEventHandler adEventHandler = (AdEventHandler)this.callback;
                if (rewardedAdController != null) {
                    Unit obj2 = null;
                    if (error2 == null && rewardedInterstitialAd != null) {
                        rewardedAdController.ad = rewardedInterstitialAd;
                        rewardedInterstitialAd.load((String) this.extra, new RewardedLoadListener(new WeakReference<>(adEventHandler)));
                        obj2 = Unit.INSTANCE;
                    } else {
                        // Reads the controller's current callback field, which need not be the
                        // handler captured at creation; when it is null, the error falls through
                        // to the captured handler below.
                        final AdEventHandler callback = rewardedAdController.callback;
                        if (callback != null) {
                            callback.onError(ErrorMapper.toAdError(error2, RewardedAdController.getPlacements(rewardedAdController).placementId));
                            obj2 = Unit.INSTANCE;
                        }
                    }
                    if (obj2 != null) {
                        return Unit.INSTANCE;
                    }
                }
                adEventHandler.onError(ErrorMapper.toAdError(error2, RewardedAdController.getPlacements((RewardedAdController) this.secondary).placementId));
                return Unit.INSTANCE;
            }
            case 1: {
                final InterstitialAd interstitialAd = (InterstitialAd)o;
                final MolocoAdError.AdCreateError error3 = (MolocoAdError.AdCreateError)o2;
                final InterstitialAdController interstitialAdController = ((WeakReference<InterstitialAdController>)this.target).get();
                final AdEventHandler adEventHandler2 = (AdEventHandler) this.callback;
                // Unlike the other two ad branches, every failure here goes to the handler
                // captured at creation, with the placement read from secondary. That covers a
                // collected controller as well as a failed creation.
                if (interstitialAdController == null) {
                    adEventHandler2.onError(ErrorMapper.toAdError(error3, InterstitialAdController.getPlacements((InterstitialAdController) this.secondary).placementId));
                    return Unit.INSTANCE;
                }
                // A null error paired with a null ad also counts as a failure.
                if (error3 != null || interstitialAd == null) {
                    adEventHandler2.onError(ErrorMapper.toAdError(error3, InterstitialAdController.getPlacements((InterstitialAdController) this.secondary).placementId));
                    return Unit.INSTANCE;
                }
                interstitialAdController.ad = interstitialAd;
                // The ad is stored on the controller before its load starts, and the load listener
                // holds the handler only weakly.
                interstitialAd.load((String) this.extra, new InterstitialLoadListener(new WeakReference<>(adEventHandler2)));
                return Unit.INSTANCE;
            }
        }
    }
}
