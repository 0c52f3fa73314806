/*
 * Provides one ViewModelProvider factory whose only initializer creates a new
 * NavControllerViewModel when that class is requested.
 */
package app.nav

import androidx.lifecycle.ViewModelProvider
import app.viewmodel.FactoryBuilder

internal object NavViewModelFactories {

    /**
     * Factory that creates the [NavControllerViewModel].
     */
    val FACTORY: ViewModelProvider.Factory = FactoryBuilder(0).apply {
        addInitializer(NavControllerViewModel::class) {
            NavControllerViewModel()
        }
    }.build()
}
