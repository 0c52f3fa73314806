/*
 * Acts as one Dagger Factory per dependency, and caseIndex, fixed at construction, decides what
 * get returns. Each call goes back to source, so an index backed by a provider calls that
 * provider's get again every time, and the provider decides whether that yields the same object.
 * Several indexes share a result. Indexes 1, 15, 23 and 27 give adConfig, and 11, 22 and 25 give
 * sessionHolder. Indexes 12 and 26 give mainDispatcher, 3 and 18 the network service, 6 and 19 the
 * dispatcher, and 9 and 13 the application.
 */
package app.loading

import app.network2.ConnectivityObserver as ConnectionInfo
import di.AppDependencies
import di.CoreComponentImpl as AppDependenciesImpl
import dagger.internal.Factory
import navigation.Navigation

/**
 * Supplies the dependency of [source] selected by [caseIndex].
 */
class ServiceProvider(val source: AppDependencies, val caseIndex: Int) : Factory<Any?> {
    override fun get(): Any? {
        return when (caseIndex) {
            // Indexes 0, 4, 24 and 28 all return the context. Casts to AppDependenciesImpl throw
            // ClassCastException if source is any other AppDependencies implementation.
            0 -> (source as AppDependenciesImpl).context
            // Most results pass through Navigation.requireProvided before being returned;
            // the context, the application and the created scopes do not.
            1 -> source.adConfig().also { Navigation.requireProvided(it) }
            // Indexes 2 and 16 throw on every get call.
            2 -> throw UnsupportedOperationException("The core builds no common query params")
            3 -> (source as AppDependenciesImpl).networkServiceProvider.get().also { Navigation.requireProvided(it) }
            4 -> (source as AppDependenciesImpl).context
            5 -> source.coroutineScope().also { Navigation.requireProvided(it) }
            6 -> (source as AppDependenciesImpl).dispatcherProvider.get().also { Navigation.requireProvided(it) }
            7 -> source.environmentInfo().also { Navigation.requireProvided(it) }
            8 -> source.jsonParser().also { Navigation.requireProvided(it) }
            9 -> (source as AppDependenciesImpl).application
            10 -> source.defaultDispatcher.also { Navigation.requireProvided(it) }
            11 -> source.sessionHolder().also { Navigation.requireProvided(it) }
            12 -> source.mainDispatcher.also { Navigation.requireProvided(it) }
            13 -> (source as AppDependenciesImpl).application
            14 -> source.newInstance()
            15 -> source.adConfig().also { Navigation.requireProvided(it) }
            16 -> throw UnsupportedOperationException("The core builds no common query params")
            17 -> (source as AppDependenciesImpl).complianceCheckerProvider.get().also { Navigation.requireProvided(it) }
            18 -> (source as AppDependenciesImpl).networkServiceProvider.get().also { Navigation.requireProvided(it) }
            19 -> (source as AppDependenciesImpl).dispatcherProvider.get().also { Navigation.requireProvided(it) }
            // The result is cast to the connectivity observer type, which throws
            // ClassCastException if source returns another type.
            20 -> (source.connectivityObserver() as ConnectionInfo).also { Navigation.requireProvided(it) }
            21 -> source.newInstance()
            22 -> source.sessionHolder().also { Navigation.requireProvided(it) }
            23 -> source.adConfig().also { Navigation.requireProvided(it) }
            24 -> (source as AppDependenciesImpl).context
            25 -> source.sessionHolder().also { Navigation.requireProvided(it) }
            26 -> source.mainDispatcher.also { Navigation.requireProvided(it) }
            27 -> source.adConfig().also { Navigation.requireProvided(it) }
            // Past this case, every other index, negatives included, falls to environmentInfo,
            // just as index 7 does.
            28 -> (source as AppDependenciesImpl).context
            else -> source.environmentInfo().also { Navigation.requireProvided(it) }
        }
    }
}
