package store

/**
 * The app stores that ad links point to: the URI scheme of the store app, the host of its web
 * links, and the web page of an app that a link's query (e.g. "id=...") is put into.
 * Only Google Play is named by the code; its links are the ones app.deeplink reads.
 */
enum class AppStore(val scheme: String, val urlPrefix: String, val urlFormat: String) {
    GOOGLE_PLAY("market", "play.google.com", "https://play.google.com/store/apps/details?%s");

    companion object {
        fun fromScheme(scheme: String?): AppStore? = entries.firstOrNull { it.scheme == scheme }
    }
}
