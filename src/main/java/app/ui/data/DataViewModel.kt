/*
 * Turns a subclass's Flow into DataResult values on loadState. loadData publishes a loading
 * result, cancels any earlier job and collects the new flow in viewModelScope, posting each
 * emission as data. A failure is merged into the latest value instead of replacing it.
 */
package app.ui.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.felis.startup.ActionRunnable
import app.network2.ConnectivityObserver
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

abstract class DataViewModel<TInput, TData>(
    val dependencies: ConnectivityObserver
) : ViewModel() {

    /**
     * Set by BaseDataFragment before each load; loadData uses its parameter and never reads this
     * field.
     */
    var input: TInput? = null

    val loadAction = ActionRunnable(this, 1)

    val loadStateData = MutableLiveData<DataResult<TData>>()

    val loadState: LiveData<DataResult<TData>> = loadStateData

    private var loadJob: Job? = null

    /**
     * Загружает данные из источника.
     * Управляет состояниями загрузки, успеха и ошибки.
     */
    fun loadData(
        input: TInput,
        forceReload: Boolean = false
    ) {
        val currentResult = loadStateData.value
        // Runs only when there is no result, the last result holds an error, or the load is
        // forced. A pending loading result also blocks a second call.
        if (currentResult != null && currentResult.error == null && !forceReload) return

        // Setting LiveData.value requires the main thread, so loadData must be called there.
        loadStateData.value = DataResult(isLoading = true)

        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            try {
                // Преобразуем Flow в LiveData для наблюдения в UI
                val dataFlow = getDataSource(input)
                dataFlow.collect { data ->
                    loadStateData.value = DataResult(
                        data = data,
                        isLoading = false
                    )
                }
            } catch (throwable: Throwable) {
                // Rethrown so that cancelling the previous job in a new loadData call is not
                // recorded as an error.
                if (throwable is CancellationException) throw throwable
                // Copying keeps data from an earlier emission next to the error; with no value
                // yet, a fresh error result is built.
                loadStateData.value = loadStateData.value?.copy(
                    error = throwable,
                    isLoading = false
                ) ?: DataResult(
                    error = throwable,
                    isLoading = false
                )
            }
        }
    }

    /**
     * Реализация получения данных.
     *
     * @param input входные данные
     * @return данные в виде Flow
     */
    abstract fun getDataSource(input: TInput): Flow<TData>

}
