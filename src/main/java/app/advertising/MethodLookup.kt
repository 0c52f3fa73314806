/*
 * Resolves a public no-argument method on the owner's providerClass. Type 0 selects getId and any
 * other type selects isLimitAdTrackingEnabled. A null class makes checkNotNull throw, and that
 * case, like a missing method, is logged and gives a null result.
 */
package app.advertising

import java.lang.reflect.Method
import logging.Log

internal class MethodLookup(
    private val owner: ReflectiveAdvertisingIdRetriever,
    private val type: Int,
) : () -> Method? {
    override fun invoke(): Method? {
        val methodName = when (type) {
            0 -> "getId"
            else -> "isLimitAdTrackingEnabled"
        }
        val method = runCatching {
            checkNotNull(owner.providerClass.value as Class<*>?).getMethod(methodName)
        }
        method.exceptionOrNull()?.let { error ->
            val message = "Can't load Google advertising id implementation: ${error.message}"
            if (Log.enabled) Log.fileLogger.log(message)
        }
        return method.getOrNull()
    }
}
