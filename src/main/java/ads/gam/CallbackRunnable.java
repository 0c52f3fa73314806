package ads.gam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.WindowInsets;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiAudio;
import com.inmobi.media.Fk_2;
import com.inmobi.media.H1_2;
import com.inmobi.media.Kc_2;
import com.inmobi.media.Kj;
import com.inmobi.media.N2_2;
import com.inmobi.media.R5_2;
import com.inmobi.media.Z1_2;
import com.inmobi.media.Z2_2;
import com.inmobi.media.a2_2;
import com.inmobi.media.bk_2;
import com.inmobi.media.cl_2;
import com.inmobi.media.m1_2;
import com.inmobi.media.q3_2;
import com.inmobi.media.vh_2;
import com.inmobi.media.wh_2;
import com.inmobi.media.xi_2;

import io.bidmachine.protobuf.Waterfall;

import java.util.LinkedHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import networkad.LoadListener;
import networkad.LoadedAdInfo;
import networkad.NetworkAd;

import playback.SurfaceListener;

import kotlinx.coroutines.Job;
import scheduling.JobHost;
import scheduling.JobRunnable;

/**
 * One Runnable whose kind selects the body. Target and payload are cast per kind, so a mismatched
 * pair throws ClassCastException when run. Kinds outside 0–28 all reach default.
 */
public final class CallbackRunnable implements Runnable {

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
            // Rewarded load success for GamRewardedAd. A null ad still reports onLoaded, with null
            // info.
            case 0: {
                loadcallbacks.RewardedLoadCallback r = (loadcallbacks.RewardedLoadCallback) target;
                RewardedAd ad = (RewardedAd) payload;
                LoadedAdInfo info = null;
                if (ad != null) {
                    String tag = "k";
                    // Field path to the ad's internal price data
                    Waterfall.Result.EstimatedPrice price = GamUtils.extractEstimatedPrice(ad, new String[]{"zzb", "zza", "b", tag, "ae" });
                    ResponseInfo respInfo = ad.getResponseInfo();
                    String adapterClass = respInfo.toString();
                    info = new LoadedAdInfo(price, adapterClass);
                }
                // Info is stored on the adapter before the listener is told, so the listener can
                // read it back from the adapter.
                NetworkAd adapter = (GamRewardedAd) r.ad;

                adapter.setLoadedInfo(info);

                ((LoadListener) r.listener).onLoaded(adapter, info);
                break;
            }

            // Load failure: the SDK's code and message are copied into an SdkError of category
            // LOAD_FAILED. Cases 5, 8 and 10 map failures the same way.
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

            // Paid event for GamRewardedAd, converted with GamUtils.toEstimatedPrice, so the value
            // stays in micros.
            case 2: {
                ((RewardedPaidEventListener) target)
                        .rewardedAd.notifyPaid(
                                GamUtils.toEstimatedPrice(((AdValue) payload)));
                break;
            }

            // Swaps the video surface. Every listener's player is pointed at the new surface
            // before the old texture and surface are released, so no player keeps a released
            // surface.
            case 3: {
                videosurface.SurfaceManager r = (videosurface.SurfaceManager) target;
                SurfaceTexture oldTexture = r.surfaceTexture;
                Surface oldSurface = r.surface;

                SurfaceTexture newTexture = (SurfaceTexture) payload;
                Surface s = new Surface(newTexture);
                r.surfaceTexture = newTexture;
                r.surface = s;

                // Iterating a CopyOnWriteArrayList tolerates listeners being added or removed
                // during the loop.
                for (SurfaceListener h : (CopyOnWriteArrayList<SurfaceListener>) r.listeners) {
                    h.player.setVideoSurface(s);
                }

                if (oldTexture != null) {
                    oldTexture.release();
                }
                if (oldSurface != null) {
                    oldSurface.release();
                }
                break;
            }

            // Does not run the job inline. A JobRunnable with mode 1 goes to the host's executor.
            case 4: {
                Job r = (Job) target;
                ((JobHost) payload)
                        .executor.execute(new JobRunnable(r, 1));
                break;
            }

            // Banner load failure, reported for googleads.BannerAdapter rather than GamBannerAd.
            case 5: {
                com.google.ads.mediation.e_2 r = (com.google.ads.mediation.e_2) target;
                LoadAdError error = (LoadAdError) payload;
                sdkerrors.SdkError internalErr =
                        new sdkerrors.SdkError(
                                sdkerrors.SdkError.LOAD_FAILED,
                                error.getCode(),
                                error.getMessage());
                ((LoadListener) r.c).onLoadFailed(((googleads.BannerAdapter) r.b), internalErr);
                break;
            }

            // Paid events in cases 6, 9 and 12 convert through googleads.AdapterUtils, not
            // GamUtils.
            case 6: {
                ((googleads.BannerPaidListener) target)
                        .bannerAd.notifyPaid(googleads.AdapterUtils.toEstimatedPrice(((AdValue) payload)));
                break;
            }

            // Interstitial load success. Its field path has six steps starting at "zzc", unlike
            // the five-step rewarded path.
            case 7: {
                loadcallbacks.InterstitialLoadCallback r = (loadcallbacks.InterstitialLoadCallback) target;
                InterstitialAd ad = (AdManagerInterstitialAd) payload;
                LoadedAdInfo info = null;
                if (ad != null) {
                    String tag = "k";
                    String adapterClass = "ae";
                    Waterfall.Result.EstimatedPrice price = googleads.AdapterUtils.extractEstimatedPrice(ad, new String[]{"zzc", "zza", "a", "a", tag, adapterClass});
                    ResponseInfo respInfo = ad.getResponseInfo();
                    String className = respInfo.toString();
                    info = new LoadedAdInfo(price, className);
                }
                NetworkAd adapter = (googleads.InterstitialAdapter) r.ad;

                adapter.setLoadedInfo(info);

                ((LoadListener) r.listener).onLoaded(adapter, info);
                break;
            }

            case 8: {
                loadcallbacks.InterstitialLoadCallback r = (loadcallbacks.InterstitialLoadCallback) target;
                LoadAdError error = (LoadAdError) payload;
                sdkerrors.SdkError internalErr =
                        new sdkerrors.SdkError(
                                sdkerrors.SdkError.LOAD_FAILED,
                                error.getCode(),
                                error.getMessage());
                ((LoadListener) r.listener).onLoadFailed(((googleads.InterstitialAdapter) r.ad), internalErr);
                break;
            }

            case 9: {
                ((googleads.InterstitialPaidListener) target)
                        .interstitialAd.notifyPaid(googleads.AdapterUtils.toEstimatedPrice(((AdValue) payload)));
                break;
            }

            case 10: {
                loadcallbacks.RewardedLoadCallback r = (loadcallbacks.RewardedLoadCallback) target;
                LoadAdError error = (LoadAdError) payload;
                sdkerrors.SdkError internalErr =
                        new sdkerrors.SdkError(
                                sdkerrors.SdkError.LOAD_FAILED,
                                error.getCode(),
                                error.getMessage());
                ((LoadListener) r.listener).onLoadFailed(((googleads.RewardedAdapter) r.ad), internalErr);
                break;
            }

            // Same flow as case 0, but for googleads.RewardedAdapter and using
            // googleads.AdapterUtils for the price.
            case 11: {
                loadcallbacks.RewardedLoadCallback r = (loadcallbacks.RewardedLoadCallback) target;
                RewardedAd ad = (RewardedAd) payload;
                LoadedAdInfo info = null;
                if (ad != null) {
                    String tag = "k";
                    String adapterClass = "ae";
                    Waterfall.Result.EstimatedPrice price = googleads.AdapterUtils.extractEstimatedPrice(ad, new String[]{"zzb", "zza", "b", tag, adapterClass});
                    ResponseInfo respInfo = ad.getResponseInfo();
                    String className = respInfo.toString();
                    info = new LoadedAdInfo(price, className);
                }
                NetworkAd adapter = (googleads.RewardedAdapter) r.ad;

                adapter.setLoadedInfo(info);

                ((LoadListener) r.listener).onLoaded(adapter, info);
                break;
            }

            case 12: {
                ((googleads.RewardedPaidListener) target)
                        .rewardedAd.notifyPaid(googleads.AdapterUtils.toEstimatedPrice(((AdValue) payload)));
                break;
            }

            // Cases 13 to 28 only pass target and payload on to static methods in
            // com.inmobi.media. Their effects are defined there.
            case 13: {
                H1_2.a((Context) target, (H1_2) payload);
                break;
            }

            case 14: {
                Kc_2.a((N2_2) target, (Kc_2) payload);
                break;
            }

            case 15: {
                bk_2 tag = (bk_2) target;
                Kj.a(tag, ((Bitmap) payload));
                break;
            }

            case 16: {
                R5_2.a((Integer) target, (Context) payload);
                break;
            }

            case 17: {
                WindowInsets insets = (WindowInsets) target;
                R5_2.b(insets, (Context) payload);
                break;
            }

            case 18: {
                Context context = (Context) payload;
                R5_2.a((LinkedHashMap<Object, Object>) target, context);
                break;
            }

            case 19: {
                a2_2.a((a2_2) target, (InMobiAudio) payload);
                break;
            }

            case 20: {
                cl_2.a((cl_2) target, ((Fk_2) payload));
                break;
            }

            case 21: {
                cl_2 target3 = (cl_2) target;
                cl_2.a(target3, (InMobiAdRequestStatus) payload);
                break;
            }

            case 22: {
                cl_2 target4 = (cl_2) target;
                cl_2.a(target4, (String) payload);
                break;
            }

            case 23: {
                cl_2 target5 = (cl_2) target;
                cl_2.a(target5, ((Z1_2) payload));
                break;
            }

            case 24: {
                cl_2.a((cl_2) target, (AdMetaInfo) payload);
                break;
            }

            case 25: {
                m1_2.a((m1_2) target, (xi_2) payload);
                break;
            }

            case 26: {
                m1_2 r = (m1_2) target;
                m1_2.a(r, ((Fk_2) payload));
                break;
            }

            case 27: {
                q3_2.a((Z2_2) target, ((q3_2) payload));
                break;
            }

            case 28: {
                wh_2.a((events.EventSink) target, ((vh_2) payload));
                break;
            }

            // Every unlisted kind, including negative ones, lands here and casts target to xi_2.
            default: {
                xi_2.d((xi_2) target, (String) payload);
                break;
            }
        }
    }
}
