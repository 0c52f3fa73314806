package inlineinstall

import android.app.Activity
import android.content.Context
import app.ads.launch.ClosedListener
import factories.ComplianceFactoryImpl

/** Holds the inline-install plug-in, made once by the first factory handed in (null when none is bundled). */
object ActivityResultProvider {
    private var loaded = false
    private var instance: Any? = null

    @Synchronized
    fun getInstance(context: Context, factory: () -> Any?): Any? {
        if (!loaded) {
            instance = factory()
            loaded = true
        }
        return instance
    }

    /** False when no plug-in is bundled or the store can't be opened; the caller then falls back to the URL. */
    fun launch(packageName: String, fallbackUrl: String, activity: Activity, listener: ClosedListener? = null): Boolean {
        val handler = getInstance(activity, ComplianceFactoryImpl(activity, 3)) as ActivityResultHandler? ?: return false
        return handler.openStore(packageName, fallbackUrl, activity, listener)
    }
}
