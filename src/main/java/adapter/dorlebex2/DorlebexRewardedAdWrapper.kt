package adapter.dorlebex2

import android.content.Context
import com.google.android.gms.ads.mediation.MediationRewardedAd
import net.dorlebex.ads.fullscreen.rewarded.DorlebexRewardedAd

class DorlebexRewardedAdWrapper(private val ad: DorlebexRewardedAd) : MediationRewardedAd {
    override fun showAd(context: Context) {
        // Showing is delegated to the wrapped Dorlebex ad; the context is not passed on.
        ad.show()
    }
}
