/*
 * Fixed log messages for script evaluation, held as Int-backed values that produce their text only
 * when invoked.
 */
package app.webview.script

/**
 * The inline class wraps only the id, but passing it where a function type is expected boxes it.
 */
@JvmInline
public value class EvaluateLogMessage(private val id: Int) : () -> String {
    public override operator fun invoke(): String {
        // Value class equality compares the wrapped id, so EvaluateLogMessage(3) matches
        // EVALUATE_COMPLETE.
        return when (this) {
            WEB_MESSAGE_LISTENER_UNSUPPORTED -> "WEB_MESSAGE_LISTENER not supported, skipping"
            EVALUATE_DESTROYED               -> "can't evaluate js: WebView is destroyed"
            EVALUATE_EMPTY                   -> "can't evaluate js: js is empty"
            EVALUATE_COMPLETE                -> "evaluate js complete"
            else                             -> "loading url via javascript:"
        }
    }

    public companion object {
        public val WEB_MESSAGE_LISTENER_UNSUPPORTED: EvaluateLogMessage = EvaluateLogMessage(0)
        public val EVALUATE_DESTROYED: EvaluateLogMessage = EvaluateLogMessage(1)
        public val EVALUATE_EMPTY: EvaluateLogMessage = EvaluateLogMessage(2)
        public val EVALUATE_COMPLETE: EvaluateLogMessage = EvaluateLogMessage(3)
        /**
         * LOADING_URL (id 4) and any id outside 0 to 3 fall to the else text.
         */
        public val LOADING_URL: EvaluateLogMessage = EvaluateLogMessage(4)
    }
}
