package js

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens the links that an ad's script asks for; [executing] is set while a script call runs. */
class JavascriptAdapter(private val context: Context) {
    @Volatile var executing = false

    fun open(uri: Uri) {
        context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
