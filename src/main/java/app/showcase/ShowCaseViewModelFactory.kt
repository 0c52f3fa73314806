/*
 * One class serves two roles chosen by kind. Kind 0 asks a fragment-scoped ViewModelProvider for
 * the ShowCaseViewModel, passing a kind-1 instance wrapped in e_2. Kind 1 builds a fresh view
 * model from the fragment's ShowCaseComponent. The provider returns its stored instance when one
 * exists.
 */
package app.showcase

import androidx.lifecycle.ViewModelProvider
import app.showcase.di.ShowCaseComponent
import app.tasks.PlaylistRepository
import b2.e_2
import com.ixtenix.felis.videogallery.jw.ui.screen.showcase.ShowCaseFragment

class ShowCaseViewModelFactory(
    private val fragment: ShowCaseFragment,
    private val kind: Int
) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                ViewModelProvider(fragment, e_2(ShowCaseViewModelFactory(fragment, 1))).get(ShowCaseViewModel::class)
            }

            else -> {
                (fragment.component() as ShowCaseComponent).let { it ->
                    ShowCaseViewModel(
                        repository = it.repositoryProvider.get() as PlaylistRepository,
                        connectivityObserver = checkNotNull(it.coreComponent.connectivityObserver())
                    )
                }
            }
        }
    }
}
