package factories

import android.app.Activity
import inlineinstall.ActivityResultHandler
import java.util.ServiceConfigurationError
import java.util.ServiceLoader

/** Builds an activity's optional part by kind: 3 the single bundled inline-install plug-in, loaded with the application context, or null. */
class ComplianceFactoryImpl(private val activity: Activity, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        if (kind != 3) return null
        val iterator = try {
            ServiceLoader.load(ActivityResultHandler::class.java, ActivityResultHandler::class.java.classLoader).iterator()
        } catch (e: Throwable) {
            throw ServiceConfigurationError(e.message, e)
        }
        val handlers = ArrayList<ActivityResultHandler>()
        while (iterator.hasNext()) {
            val handler = iterator.next()
            handler.load(activity.applicationContext)
            handlers.add(handler)
        }
        if (handlers.size > 1) throw IllegalStateException(
            "Multiple implementations available when expecting only one for: '${ActivityResultHandler::class.java.name}'"
        )
        return handlers.firstOrNull()
    }
}
