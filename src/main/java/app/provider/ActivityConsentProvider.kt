/*
 * On each get, reads the FragmentActivity from activityProvider, looks up its AdManager, passes
 * that manager to e_2.h and returns it. A new lookup runs per call, so nothing is cached here.
 */
package app.provider

import dagger.internal.Factory
import dagger.internal.InstanceFactory
import androidx.fragment.app.FragmentActivity
import app.ads.AdManager
import app.ads.AdManagerProvider
import com.google.ads.interactivemedia.v3.impl.e_2

/**
 * Provides the [AdManager] of the activity held by [activityProvider].
 */
class ActivityConsentProvider(private val activityProvider: InstanceFactory<FragmentActivity>) : Factory<AdManager> {

    override fun get(): AdManager = activityProvider.get().run {
        AdManagerProvider.getAdManager(this).also {
            e_2.h(it)
        }
    }
}
