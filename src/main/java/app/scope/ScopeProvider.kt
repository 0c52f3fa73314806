package app.scope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * The app-wide coroutine scope: lives as long as the process, runs on the main thread.
 */
class ScopeProvider private constructor() {
    private val scope = MainScope()

    fun scope(): CoroutineScope = scope

    companion object {
        private val instance = ScopeProvider()

        @JvmStatic
        fun instance() = instance
    }
}
