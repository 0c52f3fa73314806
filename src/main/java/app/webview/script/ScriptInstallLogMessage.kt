/*
 * Builds log text for a list when invoked: either the item count or the items one per line.
 */
package app.webview.script

public class ScriptInstallLogMessage(private val items: List<*>, private val id: Int) : () -> String {
    public override operator fun invoke(): String {
        // Any id other than INSTALLED, PICKED included, gives the joined list text.
        return when (id) {
            INSTALLED -> "installed ${items.size} document-start scripts"
            else      -> "Start picking best file from:\n${items.joinToString("\n")}"
        }
    }

    public companion object {
        public const val INSTALLED: Int = 0
        public const val PICKED: Int = 1
    }
}
