package adapter.dorlebex2

import android.content.Context
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import net.dorlebex.ads.fullscreen.interstial.DorlebexInterstitialAd

class DorlebexInterstitialAdWrapper(private val ad: DorlebexInterstitialAd) : MediationInterstitialAd {
    override fun showAd(context: Context) {
        // Showing is delegated to the wrapped Dorlebex ad; the context is not passed on.
        ad.show()
    }
}
