package app.timer

import adsapi.O7Ads
import android.app.Activity
import app.auth.ServiceProvider
import inject.Provider2
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import serializer.SerializerHolder

/** Builds the activity's native ad ([SerializerHolder]) on each get(), in the core's scope, on the main dispatcher. */
class TimerFactory(
    private val componentProvider: ServiceProvider,
    private val dispatcherProvider: Provider<*>,
    private val inventoryProvider: Provider<*>,
    private val activityProvider: Provider<*>,
) : Provider2 {
    override fun get(): Any = SerializerHolder(
        componentProvider.dependencies.scope, dispatcherProvider.get() as CoroutineDispatcher,
        inventoryProvider.get() as O7Ads?, activityProvider.get() as Activity,
    )
}
