// Stand-in for the IMA SDK's shared helper class (the SDK isn't served): only the helpers that the project calls.
package com.google.ads.interactivemedia.v3.impl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

object e_2 {
    /** Throws NullPointerException for a dependency that a provider returned as null. */
    @JvmStatic
    fun g(value: Any?) {
        if (value == null) throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }

    @JvmStatic
    fun h(value: Any?) = g(value)

    /** Runs [block] to its end, blocking the calling thread. */
    @JvmStatic
    fun <T> J(block: suspend CoroutineScope.() -> T): T = runBlocking(block = block)

    /** The same for a suspend block that is a compiled lambda class. */
    @JvmStatic
    @JvmName("runTask")
    @Suppress("UNCHECKED_CAST")
    fun J(block: Function2<*, *, *>): Any? = runBlocking { (block as suspend CoroutineScope.() -> Any?)(this) }
}
