package app.token

import adsapi.O7Ads
import android.app.Activity
import app.auth.ServiceProvider
import inject.Provider2
import javax.inject.Provider
import mapper.MapperHolder

/** Builds the activity's dream bubble ad ([MapperHolder]) on each get(), in the core's scope. */
class TokenFactory(
    private val componentProvider: ServiceProvider,
    private val inventoryProvider: Provider<*>,
    private val activityProvider: Provider<*>,
) : Provider2 {
    override fun get(): Any =
        MapperHolder(componentProvider.dependencies.scope, inventoryProvider.get() as O7Ads?, activityProvider.get() as Activity)
}
