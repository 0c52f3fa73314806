package showcase

import androidx.lifecycle.ViewModelProvider
import app.ads7.AdsComponent
import app.player.PlaylistRepository
import app.viewmodel.LambdaViewModelFactory
import com.ixtenix.felis.videogallery.jw.ui.screen.showcase.ShowCaseFragment

/**
 * kind 0 returns the fragment-scoped view model from ViewModelProvider. Any other value
 * builds a fresh ShowCaseViewModel from the fragment's component.
 */
class ShowCaseViewModelFactory(private val fragment: ShowCaseFragment, private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // The creator with kind 1 runs only when the provider has no cached
                // instance, so the view model survives configuration changes.
                val viewModelFactory = ShowCaseViewModelFactory(fragment, 1)
                return ViewModelProvider(fragment, LambdaViewModelFactory(viewModelFactory)).get(ShowCaseViewModel::class.java)
            }
            else -> {
                val component = fragment.component() as AdsComponent
                val repository = component.managerProvider.get() as PlaylistRepository
                val sideEffectsHandler = component.settings.connectivityObserver()
                return ShowCaseViewModel(repository, sideEffectsHandler)
            }
        }
    }
}
