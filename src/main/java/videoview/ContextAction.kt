package videoview

import android.content.Context
import android.content.Intent
import android.net.Uri

/** An action on [context]; kind 0 opens the page that explains the safe-ad badge. */
class ContextAction(private val context: Context, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind != 0) return
        try {
            context.startActivity(Intent("android.intent.action.VIEW", Uri.parse("https://ads.superawesome.tv/v2/safead")))
        } catch (e: Exception) {
            // No browser: the click ends with no effect.
        }
    }
}
