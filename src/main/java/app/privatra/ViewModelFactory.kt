/*
 * Builds each requested ViewModel by passing the result of componentProvider to getter. The result
 * is cast to the requested type without checking modelClass.
 */
package app.privatra

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(
    private val componentProvider: () -> Any?,
    private val getter: (Any?) -> ViewModel
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return getter(componentProvider()) as T
    }
}
