package app.altavia

import android.content.Context
import android.content.SharedPreferences
import app.ads.consent.InitListener

class ChangeableIconStore : InitListener {
    override fun setAdsEnabled(context: Context, enabled: Boolean) {
        // Mode 0 is MODE_PRIVATE; AltaViaSync reads the same preferences file.
        val sharedPreferences: SharedPreferences = context.getSharedPreferences("FelisChangeableIcon", Context.MODE_PRIVATE)
        sharedPreferences.edit().apply {
            putBoolean("special_event_enabled", enabled)
            // apply writes asynchronously and reports no failure.
            apply()
        }
    }

    override fun load(arg: Unit) {
        // Nothing to load.
    }
}
