package app.ui.data

/**
 * Результат асинхронной операции загрузки данных.
 * Содержит данные, ошибку и состояние загрузки.
 */
data class DataResult<T>(
    val data: T? = null,
    val error: Throwable? = null,
    val isLoading: Boolean = false
)
