/*
 * Turns one of four payloads into an MRAID JavaScript call. The public constructor that is used
 * sets a private kind code, and toScript branches on that code and casts the payload back to the
 * matching type. The outcomes are a URL open, a placement type, the screen and max size, or a
 * state change.
 */
package app.mraid

import java.util.Locale

internal class JsEvent private constructor(private val kind: Int, private val payload: Any) :
    MraidEvent() {

    constructor(screenMetrics: ScreenMetrics) : this(2, screenMetrics)
    constructor(placement: Placement) : this(1, placement)
    constructor(state: PresenterState) : this(3, state)
    constructor(url: String) : this(0, url)

    override fun toScript(): String {
        if (kind == 3) {
            val state = payload as PresenterState
            val stateString = state.name.lowercase(Locale.ROOT)
            return "mraid.fireStateChangeEvent('$stateString');"
        } else if (kind == 2) {
            val screenMetrics = payload as ScreenMetrics
            // Screen size and max size are both set to the same dp width and height.
            return """
                mraid.setScreenSize(${screenMetrics.getWidthDp()},${screenMetrics.getHeightDp()});
                mraid.setMaxSize(${screenMetrics.getWidthDp()},${screenMetrics.getHeightDp()});
            """.trimIndent()
        }

        if (kind == 1) {
            return "mraid.setPlacementType('${(payload as Placement).name}');"
        }

        if (kind == 0) {
            return "mraid.open('${JavascriptEscapeKt.escapeForJavascriptLiteral(payload as String)}');"
        }
        // Only the four constructors can set kind, and they use 0 to 3, so this empty fallback is
        // not reached.
        return ""
    }
}
