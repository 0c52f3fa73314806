/*
 * Dispatches ad SDK events for the banner, interstitial and rewarded adapters; the paid-event
 * listeners wrap each AdValue in an instance and hand it to the ad's post(). Load branches read a
 * price through GamUtils.extractEstimatedPrice, store a LoadedAdInfo on the adapter and then
 * report onLoaded. Failure branches wrap the SDK error in an SdkError for onLoadFailed. Paid
 * branches convert the AdValue with GamUtils.toEstimatedPrice and call notifyPaid on the ad.
 * Nothing is kept between runs beyond the three final fields.
 */
package ads.gam;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import io.bidmachine.protobuf.Waterfall;

import networkad.LoadListener;
import networkad.LoadedAdInfo;
import networkad.NetworkAd;

/**
 * One Runnable whose kind selects the body. Target and payload are cast per kind, so a mismatched
 * pair throws ClassCastException when run. Other kinds do nothing.
 */
public final class CallbackRunnable implements Runnable {

    /**
     * Picks the branch in run(); several kinds share one body, for example 2 and 12 both report a
     * rewarded paid event, and 1 and 10 both report a rewarded load failure.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    public CallbackRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                loadcallbacks.RewardedLoadCallback r = (loadcallbacks.RewardedLoadCallback) target;
                RewardedAd ad = (RewardedAd) payload;
                LoadedAdInfo info = null;
                // A null ad leaves info null, and that null is still stored on the adapter and
                // passed to onLoaded.
                if (ad != null) {
                    String tag = "k";
                    // Field path to the ad's internal price data
                    Waterfall.Result.EstimatedPrice price = GamUtils.extractEstimatedPrice(ad, new String[]{"zzb", "zza", "b", tag, "ae" });
                    ResponseInfo respInfo = ad.getResponseInfo();
                    // The response info's string form becomes the second LoadedAdInfo field.
                    String adapterClass = respInfo.toString();
                    info = new LoadedAdInfo(price, adapterClass);
                }
                // setLoadedInfo runs before onLoaded, so anything the listener does with the
                // adapter comes after the info is set; the callback's ad must be a GamRewardedAd.
                NetworkAd adapter = (GamRewardedAd) r.ad;

                adapter.setLoadedInfo(info);

                ((LoadListener) r.listener).onLoaded(adapter, info);
                break;
            }

            // Load failure: the SDK's code and message are copied into an SdkError of category
            // LOAD_FAILED.
            case 1: {
                loadcallbacks.RewardedLoadCallback r = (loadcallbacks.RewardedLoadCallback) target;
                LoadAdError error = (LoadAdError) payload;
                sdkerrors.SdkError internalErr =
                        new sdkerrors.SdkError(
                                sdkerrors.SdkError.LOAD_FAILED,
                                error.getCode(),
                                error.getMessage());
                ((LoadListener) r.listener).onLoadFailed(((GamRewardedAd) r.ad), internalErr);
                break;
            }

            // Rewarded paid event; RewardedPaidEventListener posts this kind rather than 12.
            case 2: {
                ((RewardedPaidEventListener) target)
                        .rewardedAd.notifyPaid(
                                GamUtils.toEstimatedPrice(((AdValue) payload)));
                break;
            }
            // Banner load failure for GamBannerAd.
            case 5: {
                // Here the ad comes from the listener's banner field rather than an ad field, and
                // it must be a GamBannerAd.
                com.google.ads.mediation.BannerAdViewListener r = (com.google.ads.mediation.BannerAdViewListener) target;
                LoadAdError error = (LoadAdError) payload;
                sdkerrors.SdkError internalErr =
                        new sdkerrors.SdkError(
                                sdkerrors.SdkError.LOAD_FAILED,
                                error.getCode(),
                                error.getMessage());
                ((LoadListener) r.listener).onLoadFailed(((GamBannerAd) r.banner), internalErr);
                break;
            }

            // Paid events in cases 6, 9 and 12 convert through GamUtils, so the value stays in
            // micros.
            case 6: {
                ((BannerPaidEventListener) target)
                        .bannerAd.notifyPaid(GamUtils.toEstimatedPrice(((AdValue) payload)));
                break;
            }

            case 7: {
                loadcallbacks.InterstitialLoadCallback r = (loadcallbacks.InterstitialLoadCallback) target;
                // The payload must be an AdManagerInterstitialAd; any other InterstitialAd fails
                // this cast.
                InterstitialAd ad = (AdManagerInterstitialAd) payload;
                LoadedAdInfo info = null;
                if (ad != null) {
                    String tag = "k";
                    String adapterClass = "ae";
                    // Unlike the rewarded branches, this path has six steps; if any step or price
                    // field cannot be read, price is null and info is still built with it.
                    Waterfall.Result.EstimatedPrice price = GamUtils.extractEstimatedPrice(ad, new String[]{"zzc", "zza", "a", "a", tag, adapterClass});
                    ResponseInfo respInfo = ad.getResponseInfo();
                    String className = respInfo.toString();
                    info = new LoadedAdInfo(price, className);
                }
                // Same ordering as case 0: the info is set on the GamInterstitialAd before the
                // listener is told.
                NetworkAd adapter = (GamInterstitialAd) r.ad;

                adapter.setLoadedInfo(info);

                ((LoadListener) r.listener).onLoaded(adapter, info);
                break;
            }

            case 8: {
                loadcallbacks.InterstitialLoadCallback r = (loadcallbacks.InterstitialLoadCallback) target;
                LoadAdError error = (LoadAdError) payload;
                // Interstitial load failure, reported against the GamInterstitialAd.
                sdkerrors.SdkError internalErr =
                        new sdkerrors.SdkError(
                                sdkerrors.SdkError.LOAD_FAILED,
                                error.getCode(),
                                error.getMessage());
                ((LoadListener) r.listener).onLoadFailed(((GamInterstitialAd) r.ad), internalErr);
                break;
            }

            case 9: {
                ((InterstitialPaidEventListener) target)
                        .interstitialAd.notifyPaid(GamUtils.toEstimatedPrice(((AdValue) payload)));
                break;
            }

            // Same body as case 1: a rewarded load failure wrapped as LOAD_FAILED with the SDK
            // code and message.
            case 10: {
                loadcallbacks.RewardedLoadCallback r = (loadcallbacks.RewardedLoadCallback) target;
                LoadAdError error = (LoadAdError) payload;
                sdkerrors.SdkError internalErr =
                        new sdkerrors.SdkError(
                                sdkerrors.SdkError.LOAD_FAILED,
                                error.getCode(),
                                error.getMessage());
                ((LoadListener) r.listener).onLoadFailed(((GamRewardedAd) r.ad), internalErr);
                break;
            }

            // Same flow as case 0, with the price read by the same five-step field path.
            case 11: {
                loadcallbacks.RewardedLoadCallback r = (loadcallbacks.RewardedLoadCallback) target;
                RewardedAd ad = (RewardedAd) payload;
                LoadedAdInfo info = null;
                if (ad != null) {
                    String tag = "k";
                    String adapterClass = "ae";
                    Waterfall.Result.EstimatedPrice price = GamUtils.extractEstimatedPrice(ad, new String[]{"zzb", "zza", "b", tag, adapterClass});
                    ResponseInfo respInfo = ad.getResponseInfo();
                    String className = respInfo.toString();
                    info = new LoadedAdInfo(price, className);
                }
                NetworkAd adapter = (GamRewardedAd) r.ad;

                adapter.setLoadedInfo(info);

                ((LoadListener) r.listener).onLoaded(adapter, info);
                break;
            }

            // Same body as case 2.
            case 12: {
                ((RewardedPaidEventListener) target)
                        .rewardedAd.notifyPaid(GamUtils.toEstimatedPrice(((AdValue) payload)));
                break;
            }

            // Kinds 3, 4, 13-28 and the default were dropped: a video surface swap, a coroutine job
            // hand-off (posted only by the player SDK's copied view model) and InMobi SDK
            // internals, which the project does not create.
        }
    }
}
