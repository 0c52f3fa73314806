/*
 * Suspending no-argument call that returns resolver.resolve(lookup).
 */
package app.support2

class LoadSuspendLambda(
    val resolver: FontListResolver,
    val lookup: TypefaceLookup,
) : suspend () -> Any? {

    override suspend fun invoke(): Any? = resolver.resolve(lookup)
}
