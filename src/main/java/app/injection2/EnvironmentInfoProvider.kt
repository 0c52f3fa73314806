/*
 * Wraps an untyped provider as a Provider2 whose get casts the fetched value to the aliased
 * EnvironmentInfo type, so a value of any other type throws ClassCastException.
 */
package app.injection2

import ads.identity.EnvironmentInfo as EnvironmentInfoInternal
import inject.Provider2
import javax.inject.Provider

internal class EnvironmentInfoProvider(
    private val source: Provider<*>
) : Provider2 {

    override fun get(): Any {
        return source.get() as EnvironmentInfoInternal
    }
}
