package banner

import adsapi.O7Ads
import android.app.Activity
import environment.EnvironmentInfo
import inject.Provider2
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/** Builds the activity's banner ([BannerController]) on each get(). */
class PresenterFactory(
    private val scopeProvider: Provider<*>,
    private val dispatcherProvider: Provider<*>,
    private val inventoryProvider: Provider<*>,
    private val activityProvider: Provider<*>,
    private val environmentProvider: Provider<*>,
) : Provider2 {
    override fun get(): Any = BannerController(
        scopeProvider.get() as CoroutineScope, dispatcherProvider.get() as CoroutineDispatcher, inventoryProvider.get() as O7Ads?,
        activityProvider.get() as Activity, environmentProvider.get() as EnvironmentInfo,
    )
}
