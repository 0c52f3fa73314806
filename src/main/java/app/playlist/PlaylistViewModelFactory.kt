/*
 * One class plays two roles, chosen by caseIndex. Case 0 gets the fragment-scoped view model from
 * a ViewModelProvider, passing a wrapped case-1 instance as its factory. Any other index builds
 * the view model from the app component.
 */
package app.playlist

import androidx.lifecycle.ViewModelProvider
import app.di.FragmentComponent
import app.navigation.Navigation
import app.viewmodel.ViewModelFactoryAdapter
import com.ixtenix.felis.videogallery.jw.ui.screen.playlist.PlaylistFragment

class PlaylistViewModelFactory(
    private val fragment: PlaylistFragment,
    private val caseIndex: Int
) : () -> Any {

    override fun invoke(): Any {
        val fragment = fragment
        return when (caseIndex) {
            0 -> {
                val factory = PlaylistViewModelFactory(fragment, 1)
                val factoryWrapper = ViewModelFactoryAdapter(factory)
                // The case-1 factory runs only when the fragment has no such view model yet.
                ViewModelProvider(fragment, factoryWrapper).get(PlaylistViewModel::class.java)
            }
            else -> {
                // The cast throws if the component is not a FragmentComponent.
                val deps = fragment.requireAppComponent() as FragmentComponent
                val repository = deps.repositoryProvider.get()
                val connectivityObserver = deps.connectivity.connectivityObserver()
                Navigation.checkNotNull(connectivityObserver)
                PlaylistViewModel(repository, connectivityObserver)
            }
        }
    }
}
