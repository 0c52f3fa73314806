package io.bidmachine.analytics.internal.dispatch

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Coroutine dispatcher source whose dispatchers are resolved lazily on first access.
 */
internal class DispatcherProvider(
    private val mainProvider: () -> CoroutineDispatcher,
    private val ioProvider: () -> CoroutineDispatcher,
    private val computeProvider: () -> CoroutineDispatcher,
) {

    companion object {

        /**
         * Canonical instance wired to the default dispatchers.
         */
        val instance = DispatcherProvider(
            mainProvider = { Dispatchers.Main },
            ioProvider = { Dispatchers.IO },
            computeProvider = { Dispatchers.Default },
        )
    }

    /**
     * The provider is invoked at most once, on first read, and later reads return the same
     * dispatcher. The default lazy mode is synchronized, so concurrent first reads also call it
     * once.
     */
    val ioDispatcher: CoroutineDispatcher by lazy { ioProvider() }

    val computeDispatcher: CoroutineDispatcher by lazy { computeProvider() }

    private val mainDispatcher: CoroutineDispatcher by lazy { mainProvider() }
}
