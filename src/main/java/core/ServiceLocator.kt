package core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.scope.ScopeProvider
import config.ChangeableIconConfig
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.CoroutineScope
import startup.FelisCore

/** What the changeable icon's init provider and worker reach the app through. */
class ServiceLocator private constructor() {

    /** The app's lifecycle (started while any of its activities is visible), told on to each listener. */
    class AppLifecycle : DefaultLifecycleObserver {
        private val listeners = CopyOnWriteArraySet<DefaultLifecycleObserver>()

        fun listeners(): MutableSet<DefaultLifecycleObserver> = listeners

        override fun onStart(owner: LifecycleOwner) = listeners.forEach { it.onStart(owner) }

        override fun onStop(owner: LifecycleOwner) = listeners.forEach { it.onStop(owner) }
    }

    /** The changeable icon's part of the remote config as last loaded. */
    class ConfigRepository {
        fun fetchConfig(): ChangeableIconConfig? = FelisCore.getConfig().getChangeableIconConfig()
    }

    // Registered on first use, which is on the main thread (the init provider).
    private val appLifecycle by lazy { AppLifecycle().also { ProcessLifecycleOwner.get().lifecycle.addObserver(it) } }
    private val configRepository = ConfigRepository()

    fun appScope(): CoroutineScope = ScopeProvider.instance().scope()

    fun appLifecycle(): AppLifecycle = appLifecycle

    fun configRepository(): ConfigRepository = configRepository

    companion object {
        private val instance = ServiceLocator()

        @JvmStatic
        fun get(): ServiceLocator = instance
    }
}
