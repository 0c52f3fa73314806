package app.deeplink

/**
 * Ссылка deeplink+ и её URL-адреса трекинга.
 */
data class DeeplinkPlusUrls(
    val url: String,
    val trackingUrls: List<Any?>
)
