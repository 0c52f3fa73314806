/*
 * Looks up ServiceImplementation through ServiceLoader and treats it as optional but unique.
 */
package app.injection2

import android.content.Context
import app.service.ServiceImplementation
import dagger.internal.InstanceFactory
import inject.Provider2
import java.util.ServiceLoader

internal class SingleServiceProvider(
    private val contextHolder: InstanceFactory<Context>
) : Provider2 {

    override fun get(): Any? {
        val context: Context = contextHolder.get()
        val implementations =
            ServiceLoader.load(ServiceImplementation::class.java, ServiceImplementation::class.java.classLoader)
                .toList()
        // With no registration the result is null, with exactly one it is that instance, and with
        // two or more IllegalStateException is thrown naming the interface.
        return when {
            implementations.isEmpty() -> null
            implementations.size == 1 -> implementations.first()
            else -> throw IllegalStateException("Multiple implementations available when expecting only one for: '${ServiceImplementation::class.java.name}'")
        }
    }
}
