/*
 * Registers the ad SDK as an ad network. It initializes the SDK and reports whether the SDK can be
 * used, which needs both a manifest app id and the SDK classes. It maps each requested ad format
 * to the matching banner, interstitial or rewarded adapter, and reports the SDK version.
 */
package ads.gam;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import io.bidmachine.AdsFormat;
import io.bidmachine.protobuf.Waterfall;

import networkad.BannerAdParams;
import networkad.NetworkAd;

public final class GamNetwork extends adnetwork.AdNetwork {
    public GamNetwork(int bidMachineSdkVersion, sdkversion.Version bidMachineAdapterVersion) {
        super(bidMachineSdkVersion, bidMachineAdapterVersion);
    }

    @Override
    public void initialize(Context context) {
        MobileAds.initialize(context);
    }

    @Override
    public boolean isAvailable(Context context) {
        // True only when the app manifest has a non-empty value for the SDK's application id
        // meta-data key.
        boolean hasAppId;
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            hasAppId = bundle != null
                    && !TextUtils.isEmpty(bundle.getString("com.google.android.gms.ads.APPLICATION_ID"));
        } catch (Exception ignored) {
            hasAppId = false;
        }
        if (hasAppId && isSdkPresent()) {
            return true;
        }
        return false;
    }

    private static boolean isSdkPresent() {
        try {
            // Reading a GAM SDK member fails when the SDK is not bundled
            int unused = AdManagerAdView.a;
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    @Override
    public NetworkAd createAd(
            requests.RequestContext request,
            BannerAdParams extrasBundle,
            AdsFormat adsFormat,
            Waterfall.Configuration.AdUnit adUnit,
            io.bidmachine.g_2 callback) {
        // Banner and Banner_320x50 map to BANNER, Banner_300x250 to MEDIUM_RECTANGLE and
        // Banner_728x90 to LEADERBOARD. All three interstitial formats share one adapter, as do
        // all three rewarded formats.
        switch (adsFormat) {
            case Banner:
            case Banner_320x50:
                return new GamBannerAd(request, extrasBundle, adsFormat, adUnit, callback, AdSize.BANNER);
            case Banner_300x250:
                return new GamBannerAd(
                        request, extrasBundle, adsFormat, adUnit, callback, AdSize.MEDIUM_RECTANGLE);
            case Banner_728x90:
                return new GamBannerAd(request, extrasBundle, adsFormat, adUnit, callback, AdSize.LEADERBOARD);
            case Interstitial:
            case InterstitialStatic:
            case InterstitialVideo:
                return new GamInterstitialAd(request, extrasBundle, adsFormat, adUnit, callback);
            case Rewarded:
            case RewardedStatic:
            case RewardedVideo:
                return new GamRewardedAd(request, extrasBundle, adsFormat, adUnit, callback);
            // Any other format yields null, so callers must handle a missing ad.
            default:
                return null;
        }
    }

    @Override
    public sdkversion.Version getVersion() {
        // The SDK's major, minor and micro numbers are copied in that order into the project's
        // Version type.
        VersionInfo version = MobileAds.getVersion();
        return new sdkversion.Version(
                version.getMajorVersion(), version.getMinorVersion(), version.getMicroVersion());
    }
}
