/*
 * Supplies the player view model in two modes. Kind 0 asks a ViewModelProvider scoped to the
 * fragment and hands it a kind 1 instance as the factory, so the model outlives configuration
 * changes. Kind 1 builds a fresh model from services in the fragment's dagger component.
 */
package player2

import androidx.lifecycle.ViewModelProvider
import com.ixtenix.felis.videogallery.jw.ui.screen.player.PlayerFragment
import di.PlayerComponentImpl
import util.Checks
import viewmodel.SimpleViewModelFactory

// kind 0: obtains the view model from the fragment's store, otherwise: creates a new one
internal class PlayerViewModelFactory(
    private val fragment: PlayerFragment,
    private val kind: Int,
) : () -> PlayerViewModel {
    override fun invoke(): PlayerViewModel {
        return when (kind) {
            0 -> ViewModelProvider(
                fragment,
                SimpleViewModelFactory(PlayerViewModelFactory(fragment, 1)),
            ).get(PlayerViewModel::class)
            else -> {
                // The cast fails if the fragment's component is of another type; the connectivity
                // provider is checked for null before the model is built.
                val component = fragment.daggerComponent() as PlayerComponentImpl
                val jwService = component.jwServiceProvider.get()
                val connectivityProvider = component.appComponent.connectivityProvider()
                Checks.checkNotNullFromComponent(connectivityProvider)
                PlayerViewModel(
                    jwService,
                    connectivityProvider,
                )
            }
        }
    }
}
