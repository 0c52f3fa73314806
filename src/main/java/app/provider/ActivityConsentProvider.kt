package app.provider

import Bn.c_2
import Bn.d_2
import androidx.fragment.app.FragmentActivity
import app.ads.AdManager
import app.ads.AdManagerProvider
import com.google.ads.interactivemedia.v3.impl.e_2

/**
 * Provides the [AdManager] of the activity held by [activityProvider].
 */
class ActivityConsentProvider(private val activityProvider: d_2<FragmentActivity>) : c_2<AdManager> {

    /**
     * Each call looks up the AdManager for the held activity and passes it to e_2.h before
     * returning it.
     */
    override fun get(): AdManager = activityProvider.a.run {
        AdManagerProvider.getAdManager(this).also {
            e_2.h(it)
        }
    }
}
