package lanvitec

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(
    private val componentProvider: () -> ComponentProvider,
    private val getter: ComponentProvider.() -> ViewModel,
) : ViewModelProvider.Factory {

    /**
     * The cast is unchecked: if the getter returns a type other than modelClass, the failure
     * appears only where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        componentProvider.invoke().getter() as T
}
