package app.ads7

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope

/** The activity's lifecycle scope: the gallery's interstitial work ends with the activity. */
class ActivityScope(private val activity: Provider<FragmentActivity>) : Provider<CoroutineScope> {
    override fun get() = activity.get().lifecycleScope
}
