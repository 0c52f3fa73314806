/*
 * Maps a fixed index to a kotlinx coroutine dispatcher: 0 is Main, 1 is Main.immediate, 2 is IO,
 * and any other value is Default. The four shared companion instances cover indexes 0 to 3, and
 * their arity argument only goes to the Lambda base.
 */
package app.imageloader

import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

// Supplies one of the coroutine dispatchers, selected by index
class DispatcherSupplier(arity: Int, val index: Int) : Lambda<CoroutineDispatcher>(arity), () -> CoroutineDispatcher {
    override fun invoke(): CoroutineDispatcher = when (index) {
        0 -> Dispatchers.Main
        1 -> Dispatchers.Main.immediate
        2 -> Dispatchers.IO
        else -> Dispatchers.Default
    }

    companion object {
        @JvmField
        val MAIN = DispatcherSupplier(0, 0)

        @JvmField
        val MAIN_IMMEDIATE = DispatcherSupplier(0, 1)

        @JvmField
        val IO = DispatcherSupplier(0, 2)

        @JvmField
        val DEFAULT = DispatcherSupplier(0, 3)
    }
}
