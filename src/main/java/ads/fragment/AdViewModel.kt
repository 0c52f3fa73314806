/*
 * Base view model that turns a subclass-supplied flow into one LiveData of DataResult, tracking
 * loading, the latest value and any failure.
 */
package ads.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network2.ConnectivityListener
import app.network2.ConnectivityListenerAdapter
import app.network2.ConnectivityObserver
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

abstract class AdViewModel(open val dataSourceProvider: ConnectivityObserver,
) : ViewModel() {
    abstract fun getDataSource(input: Any?): Flow<Any>

    var input : Any?=null

    val dataObserver: ConnectivityListener = ConnectivityListenerAdapter(this, 3)

    private val _data = MutableLiveData<DataResult<Any>>()
    val data: LiveData<DataResult<Any>> = _data

    /**
     * With retry false, the call is skipped whenever a state exists without an error, so only
     * first loads and failed loads run again; e.g. after a successful emission, loadData(x, false)
     * returns at once.
     */
    fun loadData(input: Any?, retry: Boolean=true) {
        // Only reload on explicit retry or if there's an error
        val currentState = _data.value
        if (currentState != null && currentState.error == null && !retry)  {
            return
        }
        // Replaces any earlier data and error with a bare loading state.
        _data.value = DataResult(isLoading = true)
        viewModelScope.launch {
            // On failure the error is stored beside whatever data already arrived, or in a new
            // state if none exists.
            runCatching {
                getDataSource(input).collect {
                    _data.value = _data.value?.copy(data = it, isLoading = false)
                }
            }.onFailure { err ->
                _data.value = _data.value?.copy(
                    error = err,
                    isLoading = false
                )?: DataResult(
                    error = err,
                    isLoading = false
                )
            }
        }
    }
}
