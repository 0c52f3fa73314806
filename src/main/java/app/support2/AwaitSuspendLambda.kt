/*
 * Suspends while the resolver's asyncLoader loads the lookup; the scope argument goes unused.
 */
package app.support2

import kotlinx.coroutines.CoroutineScope

class AwaitSuspendLambda(
    val resolver: FontListResolver,
    val lookup: TypefaceLookup,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? = resolver.asyncLoader.load(lookup)
}
