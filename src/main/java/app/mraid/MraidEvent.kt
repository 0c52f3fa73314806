package app.mraid

/** A script sent to the creative's mraid.js; executeJavaScript posts toScript() to the WebView. */
abstract class MraidEvent {
    abstract fun toScript(): String
}
