package uithread

import android.app.Activity
import android.content.Intent

/** Opens the system share sheet with [body] as plain text; [title] heads the sheet and is the subject. */
class ShareRunnable(
    private val kind: Int,
    private val activity: Activity,
    private val title: String?,
    private val body: String
) : Runnable {
    override fun run() {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, body)
        title?.let { intent.putExtra(Intent.EXTRA_SUBJECT, it) }
        activity.startActivity(Intent.createChooser(intent, title))
    }
}
