package app.ads.analytics

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.edit
import app.remoteconfig.ConfigRepository
import di.CoreComponentImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import org.json.JSONObject
import startup.FelisCore

/**
 * The user support centre: the remote config's "uSD" block (support URL "u", contact form URL
 * "cFU", new-message flag "nMs") and the pending-message flag kept in the "FelisUserSupport"
 * preferences.
 */
object UserSupportImpl : UserSupport {
    const val key = "uSD"

    /** What the engine's binding installed to hear back from here. */
    var callbackAdapter: Any? = null

    val repository: ConfigRepository get() = FelisCore.component.getConfig()

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val context: Context get() = (FelisCore.component as CoreComponentImpl).context

    private val settings: JSONObject? get() = repository.current?.optJSONObject(key)

    private val prefs get() = context.getSharedPreferences("FelisUserSupport", Context.MODE_PRIVATE)

    val pendingHandler = PendingHandler()

    /** The pending-message flag, read and written off the main thread. */
    class PendingHandler(val context: kotlin.coroutines.CoroutineContext = Dispatchers.IO) {
        fun checkPending(): Boolean = prefs.getBoolean("shouldShowPendingMessage", false)

        fun setPending(pending: Boolean) = prefs.edit { putBoolean("shouldShowPendingMessage", pending) }
    }

    /** Available while the config names a support URL. */
    suspend fun checkAvailability(): Boolean = !settings?.optString("u").isNullOrEmpty()

    /** A config that tells of a new message marks it pending until it is shown. */
    fun onSettingsUpdated(value: Any?) {
        if ((value as? JSONObject)?.optBoolean("nMs") == true) pendingHandler.setPending(true)
    }

    suspend fun showCenter() {
        settings?.optString("u")?.takeIf { it.isNotEmpty() }?.let(::open)
    }

    suspend fun showPendingMessage() {
        withContext(pendingHandler.context) { pendingHandler.setPending(false) }
        showCenter()
    }

    private fun open(url: String) =
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
