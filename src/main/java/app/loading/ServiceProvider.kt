package app.loading

import cache.ConnectionInfo
import kotlinx.coroutines.CoroutineDispatcher
import coroutines.CoroutineUtils
import kotlinx.coroutines.SupervisorJob
import dependencies.AppDependencies
import dependencies.AppDependenciesImpl
import inject.DataProvider
import navigation.Navigation
import queryparams.CommonQueryParamsProvider

/**
 * Supplies the dependency of [source] selected by [caseIndex].
 */
class ServiceProvider(val source: AppDependencies, val caseIndex: Int) : DataProvider<Any?> {
    override fun get(): Any? {
        // Any caseIndex outside 0..28, including negatives, falls through to environmentInfo.
        return when (caseIndex) {
            // Indexes 0, 4, 24 and 28 all return apiRouter. Casts to AppDependenciesImpl throw
            // ClassCastException if source is any other AppDependencies implementation.
            0 -> (source as AppDependenciesImpl).apiRouter
            // Most results pass through Navigation.requireProvided before being returned;
            // apiRouter, boundInstance and the created scopes do not.
            1 -> source.adsConfig().also { Navigation.requireProvided(it) }
            2 -> ((source as AppDependenciesImpl).cachedPreferences.get() as CommonQueryParamsProvider).also { Navigation.requireProvided(it) }
            3 -> source.coreService().also { Navigation.requireProvided(it) }
            4 -> (source as AppDependenciesImpl).apiRouter
            5 -> source.applicationScope().also { Navigation.requireProvided(it) }
            6 -> source.ioDispatcher().also { Navigation.requireProvided(it) }
            7 -> source.environmentInfo().also { Navigation.requireProvided(it) }
            8 -> source.jsonParser().also { Navigation.requireProvided(it) }
            9 -> source.boundInstance()
            10 -> source.defaultDispatcher().also { Navigation.requireProvided(it) }
            11 -> source.sessionInfo().also { Navigation.requireProvided(it) }
            12 -> source.mainDispatcher().also { Navigation.requireProvided(it) }
            13 -> source.boundInstance()
            // Builds a new scope on every get(), each with its own SupervisorJob, so a failing
            // child does not cancel its siblings or scopes from other calls.
            14 -> CoroutineUtils.createScope(((source as AppDependenciesImpl).dispatcherProvider
                .get() as CoroutineDispatcher).plus(SupervisorJob()))
            15 -> source.adsConfig().also { Navigation.requireProvided(it) }
            16 -> ((source as AppDependenciesImpl).cachedPreferences.get() as CommonQueryParamsProvider).also { Navigation.requireProvided(it) }
            17 -> source.complianceChecker().also { Navigation.requireProvided(it) }
            18 -> source.coreService().also { Navigation.requireProvided(it) }
            19 -> source.ioDispatcher().also { Navigation.requireProvided(it) }
            20 -> ((source as AppDependenciesImpl).connectionInfoProvider.get() as ConnectionInfo).also { Navigation.requireProvided(it) }
            21 -> CoroutineUtils.createScope(
                ((source as AppDependenciesImpl).dispatcherProvider.get() as CoroutineDispatcher)
                    .plus(SupervisorJob())
            )
            22 -> source.sessionInfo().also { Navigation.requireProvided(it) }
            23 -> source.adsConfig().also { Navigation.requireProvided(it) }
            24 -> (source as AppDependenciesImpl).apiRouter
            25 -> source.sessionHolder().also { Navigation.requireProvided(it) }
            26 -> source.mainDispatcher().also { Navigation.requireProvided(it) }
            27 -> source.adsConfig().also { Navigation.requireProvided(it) }
            28 -> (source as AppDependenciesImpl).apiRouter
            else -> source.environmentInfo().also { Navigation.requireProvided(it) }
        }
    }
}
