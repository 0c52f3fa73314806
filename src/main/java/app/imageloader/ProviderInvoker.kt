/*
 * Picks one of ProviderOwner's static provider accessors on every call: indexes 0 to 2 select the
 * first three, and any other index selects the fourth. The chosen provider is invoked then, not
 * cached.
 */
package app.imageloader

import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineDispatcher

// Invokes one of the owner's four dispatcher providers, selected by index
class ProviderInvoker(val owner: ProviderOwner, val index: Int) : Lambda<CoroutineDispatcher>(0), () -> CoroutineDispatcher {
    override fun invoke(): CoroutineDispatcher = when (index) {
        0 -> ProviderOwner.firstProvider(owner).invoke()
        1 -> ProviderOwner.secondProvider(owner).invoke()
        2 -> ProviderOwner.thirdProvider(owner).invoke()
        else -> ProviderOwner.fourthProvider(owner).invoke()
    }
}
