/*
 * Reads advertising info through reflection. Mode 1 picks one set of ServiceProvider and
 * ServiceMethodLookup results and one log label, while any other mode picks the other set and
 * resolves its methods with MethodLookup. All lookups are lazy, so resolution runs once per
 * instance on the first retrieve. A null from any of the three methods makes every retrieve return
 * null.
 */
package app.advertising

import android.content.Context
import java.lang.reflect.Method
import logging.Log
import app.overlay.ServiceProvider

internal class ReflectiveAdvertisingIdRetriever(
    private val mode: Int
) : AdvertisingIdRetriever {
    private val getInstance =
        if (mode == 1) lazy {
            ServiceProvider(20).invoke()
        } else lazy {
            ServiceProvider(18).invoke()
        }
    /**
     * Public because MethodLookup reads it to resolve methods by name.
     */
    val providerClass =
        if (mode == 1) lazy {
            ServiceProvider(21).invoke()
        } else lazy {
            ServiceProvider(19).invoke()
        }
    private val getId =
        if (mode == 1) lazy {
            ServiceMethodLookup(this, 0).invoke()
        } else lazy {
            MethodLookup(this, 0).invoke()
        }
    private val isLimitAdTrackingEnabled =
        if (mode == 1) lazy {
            ServiceMethodLookup(this, 1).invoke()
        } else lazy {
            MethodLookup(this, 1).invoke()
        }

    override suspend fun retrieve(context: Context): AdvertisingIdInfo? {
        val className = if (mode == 1) {
            "Huawei"
        } else {
            "Google"
        }
        // The nullable casts let a missing method end the call with null instead of throwing.
        val instanceMethod = getInstance.value as Method? ?: return null
        val idMethod = getId.value as Method? ?: return null
        val trackingMethod = isLimitAdTrackingEnabled.value as Method? ?: return null

        return runCatching {
            // Called with a null receiver, so the resolved method must be static; it takes the
            // context as its only argument.
            val advertisingInstance = instanceMethod.invoke(null, context)
            val advertisingId = idMethod.invoke(advertisingInstance)
            // A null ID still yields an info object; a flag that is not a Boolean throws
            // ClassCastException, which is caught below, logged and turned into null.
            val advertisingIdInfo = AdvertisingIdInfo(
                id = advertisingId?.toString(),
                isLimitAdTrackingEnabled = trackingMethod.invoke(advertisingInstance) as Boolean
            )
            advertisingIdInfo
        }.onFailure {
            val message = "Error while retrieving advertising ID from $className"
            if (Log.enabled) Log.fileLogger.log(message)
        }.getOrNull()?.also {
            val message =
                "Retrieved advertising ID from $className: " +
                        "'${it.id}' (isLimitAdTrackingEnabled: ${it.isLimitAdTrackingEnabled})"
            if (Log.enabled) Log.fileLogger.log(message)
        }
    }
}
