package app.ads.facade

import androidx.fragment.app.FragmentActivity
import app.config.ConfigEvent
import app.flow.FullscreenAdHandler
import com.ixtenix.felis.MainActivity
import components.Component
import kotlinx.coroutines.flow.StateFlow

/**
 * The ad service as a Component type; [AdServiceFacade] forwards each member to the bundled
 * implementation, if any.
 */
interface ResumeMarker : Component {
    suspend fun canShowBanner(threshold: Double): Boolean

    suspend fun canShowInterstitial(threshold: Double): Boolean

    suspend fun canShowRewarded(): Boolean

    fun displayAd(activity: MainActivity, index: Int)

    fun getInterstitialHandler(): FullscreenAdHandler?

    fun getRewardedHandler(): FullscreenAdHandler?

    fun handleEvent(event: ConfigEvent): Any?

    suspend fun loadAd(activity: FragmentActivity)

    suspend fun requestAd(activity: FragmentActivity)

    fun prepareAd(fragmentActivity: FragmentActivity)

    fun reportAdState(activity: FragmentActivity, flag: Boolean, state: String)

    suspend fun showAd(activity: FragmentActivity)

    /** True once the ad service is ready; null when there is none. */
    fun readyState(): StateFlow<Boolean>?
}
