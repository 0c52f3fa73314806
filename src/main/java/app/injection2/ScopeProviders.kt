package app.injection2

import inject.Provider2
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/** A new scope on the source's dispatcher; a failed child does not cancel the others. */
internal open class ScopeProvider(private val dispatcher: Provider<*>) : Provider2 {
    override fun get(): Any = CoroutineScope(dispatcher.get() as CoroutineDispatcher + SupervisorJob())
}

/** The analytics' scope. */
internal class AppStateProvider(dispatcher: Provider<*>) : ScopeProvider(dispatcher)

/** The advertising id's scope. */
internal class BidProvider(dispatcher: Provider<*>) : ScopeProvider(dispatcher)

/** The connectivity observer's scope. */
internal class LocaleProvider(dispatcher: Provider<*>) : ScopeProvider(dispatcher)

internal class StateProvider(private val source: Provider<*>) : Provider2 {
    // The cast throws ClassCastException if the source yields anything other than a scope.
    override fun get(): Any = source.get() as CoroutineScope
}
