package ads.mediation

import android.app.Activity
import android.content.Context
import android.view.View

/**
 * A network's banner ad object, loaded and shown through a BannerAdWrapper.
 */
interface BannerAdapter : Adapter2 {
    /** The context the wrapper hands to [load]; the application context unless overridden. */
    val contextType: ContextType get() = ContextType.APPLICATION_CONTEXT

    /** Takes the configured banner size before any load. */
    fun prepare(adSize: AdSize2) {}

    fun load(context: Context?, params: AdapterParameters, listener: AdLoadCallback)

    /** Null lets the wrapper fall back to the size of its configuration. */
    fun getBannerSize(activity: Activity): ScreenOrientation? = null

    /** The loaded banner view, or null when there is none. */
    fun show(): View?

    fun reportsImpressionLevelRevenue(): Boolean = false
}
