/*
 * Holds four untyped slots whose meaning depends on which constructor ran. The kind 22 form
 * collects a Retrofit setup: primary is an optional OkHttpClient, secondary the base URL, tertiary
 * the converter factories and quaternary the call adapter factories, all read and cast by build().
 * The kind 8 form relays Dorlebex banner events to AdMob mediation: primary is the banner view,
 * secondary a shared reference to the ad callback, tertiary the load callback and quaternary the
 * adapter that makes errors. In that role onAdLoaded fills the reference that the later events
 * read.
 */
package app.core

import app.dorlebex.DorlebexBannerAd
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.ixtenix.inventory.navidad.adapters.admob.tm.custom.dorlebex.AdmobTMDorlebexAdapter
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import net.dorlebex.ads.banner.DorlebexBannerAdCallback
import net.dorlebex.ads.banner.DorlebexBannerView
import net.dorlebex.sdk.DorlebexError
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit

class MultiRoleHolder : DorlebexBannerAdCallback {
    @JvmField val kind: Int
    @JvmField var primary: Any? = null
    @JvmField var secondary: Any? = null
    @JvmField var tertiary: Any? = null
    @JvmField var quaternary: Any? = null

    /**
     * Only kind 22 creates the two lists that build() iterates; any other kind leaves every slot
     * null.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            22 -> {
                tertiary = ArrayList<Any>()
                quaternary = ArrayList<Any>()
            }
        }
    }

    constructor(
        bannerView: DorlebexBannerView,
        callbackRef: Ref.ObjectRef<Any?>,
        loadCallback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>,
        adapter: AdmobTMDorlebexAdapter,
    ) {
        // Kind 8 marks the banner relay role, and callbackRef stays empty until onAdLoaded stores
        // the callback.
        kind = 8
        primary = bannerView
        secondary = callbackRef
        tertiary = loadCallback
        quaternary = adapter
    }

    fun useDefaultBaseUrl() {
        // For this URL pathSegments is a single empty string, so the check below passes and the
        // URL becomes the base.
        val baseUrl = "https://localhost/".toHttpUrl()
        val pathSegments = baseUrl.pathSegments
        if ("" != pathSegments[pathSegments.size - 1]) {
            throw IllegalArgumentException("baseUrl must end in /: " + baseUrl)
        }
        secondary = baseUrl
    }

    fun build(): Retrofit {
        // The cast accepts null, so an unset base URL reaches this explicit error rather than
        // failing in the cast.
        if ((secondary as HttpUrl?) == null) {
            throw IllegalStateException("Base URL required.")
        }
        // With no stored client, each call to build makes a fresh OkHttpClient.
        val client = primary as OkHttpClient?
        val callFactory = client ?: OkHttpClient()
        // Retrofit's builder puts the built-in converter first, then these, then the platform
        // defaults; user adapter factories go ahead of the platform defaults. It copies both
        // lists, so later builder changes do not reach the result.
        val builder = Retrofit.Builder().callFactory(callFactory).baseUrl(secondary as HttpUrl)
        // Factories are added in list order, and an element that is not a Converter.Factory makes
        // the cast throw.
        for (factory in tertiary as ArrayList<*>) {
            builder.addConverterFactory(factory as Converter.Factory)
        }
        for (factory in quaternary as ArrayList<*>) {
            builder.addCallAdapterFactory(factory as CallAdapter.Factory)
        }
        return builder.build()
    }

    override fun onAdClosed() {
        val cb: MediationAdCallback? = (secondary as Ref.ObjectRef<Any?>).element as MediationBannerAdCallback?
        cb?.onAdClosed()
    }

    /**
     * The Dorlebex error is not passed on; the adapter builds the AdError from a fixed message,
     * and the load callback receives it through onFailure.
     */
    override fun onAdFailedToLoad(error: DorlebexError) {
        val adError: AdError = (quaternary as AdmobTMDorlebexAdapter)
            .getDorlebexSDKInitError("Banner ad load failed")
        (tertiary as MediationAdLoadCallback<*, *>).onFailure(adError)
    }

    override fun onAdFailedToShow(error: DorlebexError) {
        val adError: AdError = (quaternary as AdmobTMDorlebexAdapter)
            .getDorlebexSDKInitError("Rewarded ad no offers")
        (tertiary as MediationAdLoadCallback<*, *>).onFailure(adError)
    }

    override fun onAdImpression() {
        val cb: MediationAdCallback? = (secondary as Ref.ObjectRef<Any?>).element as MediationBannerAdCallback?
        cb?.reportAdImpression()
    }

    /**
     * The callback from onSuccess is kept in secondary.element. Impression, shown and closed events
     * before a successful load find null and do nothing.
     */
    override fun onAdLoaded() {
        // Wraps the stored banner view so that the load callback receives a MediationBannerAd.
        val bannerWrapper = DorlebexBannerAd(primary as DorlebexBannerView)
        val callback = (tertiary as MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>)
            .onSuccess(bannerWrapper)
        (secondary as Ref.ObjectRef<Any?>).element = callback
    }

    override fun onAdShown() {
        val cb: MediationAdCallback? = (secondary as Ref.ObjectRef<Any?>).element as MediationBannerAdCallback?
        cb?.onAdOpened()
    }
}
