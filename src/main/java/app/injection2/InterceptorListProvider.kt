package app.injection2

import android.content.Context
import app.async2.AsyncScope
import inject.ActivityHolder
import inject.Provider2
import java.util.ServiceLoader

internal class InterceptorListProvider(
    private val contextHolder: ActivityHolder
) : Provider2 {

    override fun get(): Any {
        val context: Context = contextHolder.value as Context
        // A new ServiceLoader on each call, so every get() builds fresh AsyncScope instances and a
        // new list.
        return ServiceLoader.load(
            AsyncScope::class.java,
            AsyncScope::class.java.classLoader
        ).toList()
    }
}
