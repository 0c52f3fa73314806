/*
 * Function object whose kind picks what it builds for the fragment: 0 a share service for its
 * activity, 1 the fragment-scoped CinemaDataSourceFactory, any other a fresh
 * CinemaDataSourceFactory from the app component.
 */
package app.cinema

import androidx.lifecycle.ViewModelProvider
import app.ads.launch.ShareServiceProvider
import viewmodel.ViewModelFactory
import com.ixtenix.felis.videogallery.jw.ui.screen.cinema.CinemaFragment
import component.ShareServiceHolder

class CinemaFragmentFactory(
    val fragment: CinemaFragment,
    val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val activity = fragment.requireActivity()
                return ShareServiceHolder.instance.create(
                    activity,
                    ShareServiceProvider(activity)
                )
            }
            1 -> {
                // Kind 2 is the creator here; ViewModelProvider calls the factory only when the
                // fragment holds no instance yet, so repeat calls reuse it.
                val factory = ViewModelFactory(CinemaFragmentFactory(fragment, 2))
                return ViewModelProvider(fragment, factory)[CinemaDataSourceFactory::class]
            }
            else -> {
                val appComponent = fragment.appComponent
                val playerRepository = appComponent.playerRepository()
                val connectivityObserver = appComponent.connectivityMonitorService().get()
                return CinemaDataSourceFactory(playerRepository, connectivityObserver)
            }
        }
    }
}
