/*
 * Connects the Google Mobile Ads mediation Adapter API to the Dorlebex SDK for banner,
 * interstitial and rewarded ads. Each load method reads the "parameter" server string through
 * z0.H. It fails with code 99 on an empty result and with code 1 when
 * AdRequestFactory2.activityRef yields no Activity. If Dorlebex.isInitialized() is already true,
 * the matching continueRequest method runs at once; otherwise initDorlebex gets the publisherId
 * and securityToken entries, and the continueRequest step runs only from its success callback.
 * Load outcomes and later ad events reach the mediation callback through listener objects built in
 * the continueRequest methods, each given the callback, a fresh Ref.ObjectRef and this adapter.
 */
package com.ixtenix.inventory.navidad.adapters.admob.tm.custom.dorlebex

import ads.helpers.AdHelpers
import android.app.Activity
import android.content.Context
import androidx.annotation.Keep
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.VersionInfo
import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.google.android.gms.ads.mediation.MediationConfiguration
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration
import functions.ActivityResultLauncher
import functions.Callback
import io.bidmachine.z0
import adapter.dorlebex2.DorlebexAdEventListener
import app.core.MultiRoleHolder as DorlebexBannerAdEventListener
import kotlin.jvm.internal.Ref
import mediation.AdRequestFactory2
import net.dorlebex.ads.banner.DorlebexBannerView
import net.dorlebex.ads.fullscreen.interstial.DorlebexInterstitialAd
import net.dorlebex.ads.fullscreen.rewarded.DorlebexRewardedAd
import net.dorlebex.sdk.Dorlebex
import net.dorlebex.sdk.DorlebexError
import net.dorlebex.sdk.DorlebexInitializationListener
import strings.StringParser

@Keep
class AdmobTMDorlebexAdapter : Adapter() {
    /**
     * Builds a banner view anchored at the top center and laid out without being shown, then
     * starts its load; the view itself goes to the listener, which is where any load result is
     * handled.
     */
    private fun continueRequestBannerAd(activity: Activity, callback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>) {
        // Starts with a null element; the same holder object goes to the listener, so the listener
        // sees and keeps anything stored in it.
        val dorlebexBannerAdCallback = Ref.ObjectRef<Any?>()
        val bannerView = DorlebexBannerView(activity)
        bannerView.setBannerPosition(DorlebexBannerView.Position.TOP_CENTER)
        bannerView.setLayoutWithoutShowing()
        val listener = DorlebexBannerAdEventListener(bannerView, dorlebexBannerAdCallback, callback, this)
        // The listener is attached before load() so events raised by the load have a receiver.
        bannerView.setBannerCallback(listener)
        bannerView.load()
    }
    
    private fun continueRequestInterstitialAd(activity: Activity, callback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>) {
        val dorlebexInterstitialAdCallback = Ref.ObjectRef<Any?>()
        // Apart from the callback type, the last argument is the only difference from
        // continueRequestRewardedAd, which passes 1 to the same DorlebexAdEventListener
        // constructor.
        val dorlebexFullScreenAdEventListener = DorlebexAdEventListener(dorlebexInterstitialAdCallback, callback, this, 0)
        // Nothing from this call is kept; the load result arrives only through the listener.
        DorlebexInterstitialAd.load(activity, dorlebexFullScreenAdEventListener)
    }

    private fun continueRequestRewardedAd(activity: Activity, callback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>) {
        val dorlebexRewardedAdCallback = Ref.ObjectRef<Any?>()
        val dorlebexFullScreenAdEventListener = DorlebexAdEventListener(dorlebexRewardedAdCallback, callback, this, 1)
        DorlebexRewardedAd.load(activity, dorlebexFullScreenAdEventListener)
    }

    /**
     * Both ids are required. If either is null, the SDK is never called and onInitFailed gets a
     * fixed message. Otherwise the outcome of Dorlebex.initialize reaches onInitialized or
     * onInitFailed.
     */
    private fun initDorlebex(
        activity: Activity,
        onInitialized: Callback,
        onInitFailed: ActivityResultLauncher,
        publisherId: String? = null,
        securityToken: String? = null
    ) {
        if (publisherId != null && securityToken != null) {
            // TaggedHolder(12, ...) was missing from the tree in this role (the tree's TaggedHolder holds an
            // activity); inferred: the init listener that runs onInitialized or hands the error on.
            Dorlebex.initialize(activity, publisherId, securityToken, object : DorlebexInitializationListener {
                override fun onInitSuccess() = onInitialized()

                // The message goes to onInitFailed as is; in the load methods that lambda wraps it
                // with getDorlebexSDKInitError, so a null message would become "No error
                // specified".
                override fun onInitError(error: DorlebexError) = onInitFailed(error.message)
            })
        } else {
            // This path reaches the same failure lambda as an SDK init error, so the load callback
            // gets code 0 here, not the code 99 used for an empty parameter result; e.g.
            // publisherId present and securityToken null gives AdError(0, this text,
            // "AdmobMediation").
            onInitFailed.invoke("Dorlebex server params (publisherId or securityToken) are missing")
        }
    }
    
    /**
     * Wraps an init failure message for the mediation callback with code 0 and domain
     * "AdmobMediation"; a null message becomes "No error specified".
     */
    fun getDorlebexSDKInitError(message: String?): AdError {
        return AdError(0, message ?: "No error specified", "AdmobMediation")
    }

    /**
     * The SDK version is a fixed string here, not read from the Dorlebex SDK at run time.
     */
    override fun getSDKVersionInfo(): VersionInfo {
        return z0.J("10.1.8")
    }

    override fun getVersionInfo(): VersionInfo {
        // The adapter version is assembled from fixed parts by StringParser.buildVersionString,
        // with the same arguments as the Superawesome adapter.
        return z0.J(StringParser.buildVersionString("9.5.2", "rc0", 4, null, "", false))
    }

    override fun initialize(
        context: Context, 
        initializationCompleteCallback: InitializationCompleteCallback, 
        mediationConfigurations: List<MediationConfiguration>
    ) {
        // Success is reported at once because the Dorlebex SDK is set up lazily on the first load,
        // when the server params are at hand.
        initializationCompleteCallback.onInitializationSucceeded()
    }

    override fun loadBannerAd(
        adConfiguration: MediationBannerAdConfiguration,
        callback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>
    ) {
        // All Dorlebex settings arrive in the one "parameter" server string; Bundle.getString
        // returns null when that key is absent, and the value is passed to z0.H without a check.
        val serverParameter = adConfiguration.getServerParameters().getString("parameter")
        val params = z0.H(serverParameter)
        // Only an empty result is rejected here (code 99). A result with just one of the two ids
        // passes and is rejected in initDorlebex instead.
        if (params.isEmpty() == true) {
            AdHelpers.reportAdLoadFailure(
                99,
                "Dorlebex server params (publisherId or securityToken) are missing",
                "AdmobMediation",
                callback
            )
            return
        }
        // The Activity comes from AdRequestFactory2.activityRef, not from adConfiguration; an
        // unset reference and a reference whose target is gone both give null and fail with code 1
        // before any SDK call.
        val activity = AdRequestFactory2.activityRef?.get()
        if (activity == null) {
            AdHelpers.reportAdLoadFailure(1, "Activity is null in AdxWeakRef", "AdmobMediation", callback)
            return
        }
        // When the SDK is already initialized, the ids in params are not used at all, so a load
        // with different ids does not set the SDK up again.
        val isInitialized = Dorlebex.isInitialized()
        if (isInitialized) {
            continueRequestBannerAd(activity, callback)
        } else {
            // Both lambdas capture this Activity and callback, so the load resumes for this same
            // request once the init outcome arrives.
            initDorlebex(
                activity,
                { continueRequestBannerAd(activity, callback) },
                { callback.onFailure(getDorlebexSDKInitError(it)) },
                params["publisherId"],
                params["securityToken"]
            )
        }
    }

    /**
     * Same steps and failure codes as loadBannerAd, in the same order; only the continueRequest
     * step differs.
     */
    override fun loadInterstitialAd(
        adConfiguration: MediationInterstitialAdConfiguration,
        callback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>
    ) {
        val serverParameter = adConfiguration.getServerParameters().getString("parameter")
        val params = z0.H(serverParameter)
        if (params.isEmpty() == true) {
            AdHelpers.reportAdLoadFailure(
                99,
                "Dorlebex server params (publisherId or securityToken) are missing",
                "AdmobMediation",
                callback
            )
            return
        }
        val activity = AdRequestFactory2.activityRef?.get()
        if (activity == null) {
            AdHelpers.reportAdLoadFailure(1, "Activity is null in AdxWeakRef", "AdmobMediation", callback)
            return
        }
        val isInitialized = Dorlebex.isInitialized()
        if (isInitialized) {
            continueRequestInterstitialAd(activity, callback)
        } else {
            initDorlebex(
                activity,
                { continueRequestInterstitialAd(activity, callback) },
                { callback.onFailure(getDorlebexSDKInitError(it)) },
                params["publisherId"],
                params["securityToken"]
            )
        }
    }

    /**
     * Same steps as loadInterstitialAd, ending in continueRequestRewardedAd.
     */
    override fun loadRewardedAd(
        adConfiguration: MediationRewardedAdConfiguration,
        callback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
    ) {
        val serverParameter = adConfiguration.getServerParameters().getString("parameter")
        val params = z0.H(serverParameter)
        if (params.isEmpty() == true) {
            AdHelpers.reportAdLoadFailure(
                99,
                "Dorlebex server params (publisherId or securityToken) are missing",
                "AdmobMediation",
                callback
            )
            return
        }
        val activity = AdRequestFactory2.activityRef?.get()
        if (activity == null) {
            AdHelpers.reportAdLoadFailure(1, "Activity is null in AdxWeakRef", "AdmobMediation", callback)
            return
        }
        val isInitialized = Dorlebex.isInitialized()
        if (isInitialized) {
            continueRequestRewardedAd(activity, callback)
        } else {
            initDorlebex(
                activity,
                { continueRequestRewardedAd(activity, callback) },
                { callback.onFailure(getDorlebexSDKInitError(it)) },
                params["publisherId"],
                params["securityToken"]
            )
        }
    }
}
