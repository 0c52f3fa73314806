package app.deeplink

/**
 * Контейнер: основная таргет-ссылка + опциональная fallback.
 */
data class DeeplinkPlusData(
    val primary: DeeplinkPlusUrls,
    val fallback: DeeplinkPlusUrls?
)
