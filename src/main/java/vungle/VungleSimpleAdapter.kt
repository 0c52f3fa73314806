/*
 * Gives a placement a Vungle loader that sets up the SDK through VungleSdkHelper but never loads
 * an ad and holds no ad state.
 */
package vungle

import android.app.Activity
import app.auth.SplashCallback
import ads.model.AdData
import loading.AdLoadCallback
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData
import ads.state.AdLoader
import ads.state.AdCallback
import ads.state.AdContext

class VungleSimpleAdapter(
    extras: Map<*, *>,
) : AdLoader {

    /**
     * Parsed at construction, so malformed extras fail before initialize runs.
     */
    private val placementData = VunglePlacementData.fromMap(extras)

    override fun initialize(
        activity: Activity,
        adapterData: AdData,
        splashCallback: SplashCallback,
        loadListener: AdLoadCallback,
    ) {
        VungleSdkHelper.initialize(
            activity = activity,
            placementData = placementData,
            splashCallback = splashCallback,
            loadCallback = loadListener,
        )
    }

    /** Loads nothing: no ad of this format reaches the callback. */
    override suspend fun loadAd(activity: Activity, callback: AdCallback, context: AdContext) = Unit

    /**
     * Nothing is held, so there is nothing to release.
     */
    override fun destroy() = Unit
}
