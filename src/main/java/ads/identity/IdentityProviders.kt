package ads.identity

import android.content.Context
import android.content.SharedPreferences
import app.cache.ApplicationState
import dagger.internal.DoubleCheck
import inject.Provider2
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/** The advertising id manager, on the main dispatcher and the given scope. */
internal class AdIdentity(
    private val context: Provider<*>,
    private val mainDispatcher: Provider<*>,
    private val scope: Provider<*>
) : Provider2 {
    override fun get(): Any =
        AdvertisingIdInfoManager(context.get() as Context, mainDispatcher.get() as CoroutineDispatcher, scope.get() as CoroutineScope)
}

/** The device info; it reads the context on first use. */
internal class IdentityHelper(private val context: Provider<*>) : Provider2 {
    override fun get(): Any = DeviceInfo2(DoubleCheck.lazy(context as Provider<Context>))
}

/** The environment info, built from the app state, context, advertising id, preferences and device info. */
internal class EnvironmentInfoFactory(
    private val applicationState: Provider<*>,
    private val context: Provider<*>,
    private val advertisingId: Provider<*>,
    private val prefs: Provider<*>,
    private val deviceInfo: Provider<*>,
    private val storageDispatcher: Provider<*>
) : Provider2 {
    override fun get(): Any = EnvironmentInfo(
        applicationState.get() as ApplicationState,
        context.get() as Context,
        advertisingId.get() as AdvertisingIdInfoManager,
        DoubleCheck.lazy(prefs as Provider<SharedPreferences>),
        deviceInfo.get() as DeviceInfo2,
        storageDispatcher.get() as CoroutineDispatcher
    )
}
