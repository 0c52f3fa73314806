package app.ads.renderer

import android.content.Context
import android.content.SharedPreferences
import com.moloco.sdk.publisher.AdShowListener
import com.moloco.sdk.publisher.InterstitialAdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError

// One class serving many roles; [kind] selects the role and [target] holds the object it works on.
class AdapterHolder : AdShowListener {

    val kind: Int

    var target: Any? = null

    /**
     * Target stays null until assigned. Methods that cast it to a non-null type fail until then.
     */
    constructor(kindFlag: Int, unused: Boolean) {
        this.kind = kindFlag
    }

    constructor(context: Context, kindFlag: Int) {
        this.kind = kindFlag
        // LazyFactory was missing from the tree: inferred as opening the startup-flag preferences
        // on first access to the lazy value, not here.
        target = lazy { context.getSharedPreferences("bugsnag_startup", Context.MODE_PRIVATE) }
    }

    /** The preferences behind the context constructor's lazy target. */
    @Suppress("UNCHECKED_CAST")
    val preferences: SharedPreferences
        get() = (target as Lazy<SharedPreferences>).value

    constructor(interfaceObj: Any?, kindFlag: Int) {
        this.kind = kindFlag
        target = interfaceObj
    }

    /**
     * A null target drops the event silently, as in the other show-listener callbacks.
     */
    override fun onAdHidden(ad: MolocoAd) {
        val listener: AdShowListener? = target as InterstitialAdShowListener?
        listener?.onAdHidden(ad)
    }

    override fun onAdShowFailed(molocoAdError: MolocoAdError) {
        val listener: AdShowListener? = target as InterstitialAdShowListener?
        listener?.onAdShowFailed(molocoAdError)
    }

    override fun onAdShowSuccess(molocoAd: MolocoAd) {
        val listener: AdShowListener? = target as InterstitialAdShowListener?
        listener?.onAdShowSuccess(molocoAd)
    }

    override fun onAdClicked(molocoAd: MolocoAd) {
        val listener: AdShowListener? = target as InterstitialAdShowListener?
        listener?.onAdClicked(molocoAd)
    }
}
