package lanvitec

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Builds view models from the component that [componentProvider] gives, by [getter]. */
class ViewModelFactory<C>(
    private val componentProvider: () -> C,
    private val getter: C.() -> ViewModel,
) : ViewModelProvider.Factory {

    /**
     * The cast is unchecked: if the getter returns a type other than modelClass, the failure
     * appears only where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        componentProvider.invoke().getter() as T
}
