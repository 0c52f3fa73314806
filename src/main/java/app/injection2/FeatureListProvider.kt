package app.injection2

import android.content.Context
import app.feature.FeatureImplementation
import inject.ActivityHolder
import inject.Provider2
import java.util.ServiceLoader

internal class FeatureListProvider(
    private val contextHolder: ActivityHolder
) : Provider2 {

    override fun get(): Any {
        val context: Context = contextHolder.value as Context
        // Returns every registered FeatureImplementation in the order ServiceLoader finds them.
        // The list is empty when none is registered.
        return ServiceLoader.load(FeatureImplementation::class.java, FeatureImplementation::class.java.classLoader)
            .toList()
    }
}
