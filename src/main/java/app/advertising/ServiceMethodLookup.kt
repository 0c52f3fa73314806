package app.advertising

import java.lang.reflect.Method
import logging.Log

/** [MethodLookup] for the Huawei id class: type 0 looks up the id getter, any other the tracking flag getter. */
internal class ServiceMethodLookup(
    private val owner: ReflectiveAdvertisingIdRetriever,
    private val type: Int,
) : () -> Method? {
    override fun invoke(): Method? {
        val methodName = if (type == 0) "getId" else "isLimitAdTrackingEnabled"
        val method = runCatching {
            checkNotNull(owner.providerClass.value as Class<*>?).getMethod(methodName)
        }
        method.exceptionOrNull()?.let { error ->
            val message = "Can't load Huawei advertising id implementation: ${error.message}"
            if (Log.enabled) Log.fileLogger.log(message)
        }
        return method.getOrNull()
    }
}
