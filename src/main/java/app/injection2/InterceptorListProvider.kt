/*
 * Each get loads every AsyncScope implementation registered for ServiceLoader and returns them as
 * a list, which OkHttpClientProvider adds to its client as extra interceptors.
 */
package app.injection2

import android.content.Context
import app.async2.AsyncScope
import dagger.internal.InstanceFactory
import inject.Provider2
import java.util.ServiceLoader

internal class InterceptorListProvider(
    private val contextHolder: InstanceFactory<Context>
) : Provider2 {

    override fun get(): Any {
        val context: Context = contextHolder.get()
        return ServiceLoader.load(
            AsyncScope::class.java,
            AsyncScope::class.java.classLoader
        ).toList()
    }
}
