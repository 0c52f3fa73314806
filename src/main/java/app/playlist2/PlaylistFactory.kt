/*
 * Supplies a PlaylistViewModel, chosen by kind: 0 returns the fragment-scoped instance from a
 * ViewModelProvider, and any other kind builds a new one from the fragment's AdsComponent.
 */
package app.playlist2

import androidx.lifecycle.ViewModelProvider
import app.ads7.AdsComponent
import app.player.PlaylistRepository
import app.viewmodel.LambdaViewModelFactory as ViewModelFactory
import com.google.ads.interactivemedia.v3.impl.e_2
import com.ixtenix.felis.videogallery.jw.ui.screen.playlist.PlaylistFragment

class PlaylistFactory(
    private val kind: Int,
    private val fragment: PlaylistFragment,
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> {
            // The kind-1 factory runs only when the provider holds no stored instance, so repeated
            // kind-0 calls share one view model.
            val factory = PlaylistFactory(1, fragment)
            ViewModelProvider(fragment, ViewModelFactory(factory)).get(
                PlaylistViewModel::class.java
            )
        }

        else -> {
            val ads = fragment.component() as AdsComponent
            val repository = ads.managerProvider.get() as PlaylistRepository
            val connectivityObserver = ads.settings.connectivityObserver()
            e_2.g(connectivityObserver)
            PlaylistViewModel(
                repository,
                connectivityObserver
            )
        }
    }
}
