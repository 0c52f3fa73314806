/*
 * Fetches the shared coroutine scope from app.scope.ScopeProvider, passes it to e_2.h, then
 * returns that same scope.
 */
package app.injection

import com.google.ads.interactivemedia.v3.impl.e_2
import di.Provider2
import kotlinx.coroutines.CoroutineScope

class ScopeProvider : Provider2 {
    override fun get(): Any {
        val scope = app.scope.ScopeProvider.instance().scope() as CoroutineScope
        e_2.h(scope)
        return scope
    }
}
