package vungle

import android.app.Activity
import app.auth.SplashCallback
import model.AdData
import loading.AdLoadCallback
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData
import ads.state.AdLoader

/**
 * Only initializes the Vungle SDK with the placement from extras; it loads and shows nothing
 * itself.
 */
class VungleSimpleAdapter(
    extras: Map<*, *>,
) : AdLoader {

    private val placementData = VunglePlacementData.fromMap(extras)

    override fun initialize(
        activity: Activity,
        adapterData: AdData,
        splashCallback: SplashCallback?,
        loadListener: AdLoadCallback?,
    ) {
        VungleSdkHelper.initialize(
            activity = activity,
            placementData = placementData,
            splashCallback = splashCallback,
            loadCallback = loadListener,
        )
    }
}
