package ads

import androidx.fragment.app.FragmentActivity
import com.ixtenix.engine.ixbenia.data.IxbeNiaIconData

/** The activity's ads as the engine bindings reach them; app.ads.AdManager is the one. */
interface Ads {
    /** The icon ads of the loaded game wall grid; empty when none is loaded. */
    suspend fun loadIxbeNiaIconAds(): List<IxbeNiaIconData>

    suspend fun showIxbeNiaIconAd(activity: FragmentActivity)
}
