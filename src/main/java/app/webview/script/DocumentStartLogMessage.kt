/*
 * Builds the log text about a document-start script only when invoked.
 */
package app.webview.script

import ads.model2.ScriptConfig

public class DocumentStartLogMessage(private val script: ScriptConfig, private val id: Int) : () -> String {
    public override operator fun invoke(): String {
        // Only UNSUPPORTED gives the skip text; INJECTED or any other id gives the injected text.
        return when (id) {
            UNSUPPORTED -> "DOCUMENT_START_SCRIPT not supported, skipping: ${script.scriptId}"
            else        -> "injected document-start script: ${script.scriptId}"
        }
    }

    public companion object {
        public const val UNSUPPORTED: Int = 0
        public const val INJECTED: Int = 1
    }
}
