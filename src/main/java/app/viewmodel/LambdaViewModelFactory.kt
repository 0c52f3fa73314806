package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Makes the view model that [factory] builds, whatever class is asked for. */
class LambdaViewModelFactory(private val factory: () -> Any?) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = factory() as T
}
