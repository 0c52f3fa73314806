/*
 * Reads the advertising ID and limit-ad-tracking flag from the device's secure settings and logs
 * each outcome.
 */
package app.advertising

import android.content.Context
import android.provider.Settings
import logging.Log

internal class AmazonAdvertisingIdRetriever : AdvertisingIdRetriever {

    override suspend fun retrieve(context: Context): AdvertisingIdInfo? {
        val pm = context.contentResolver
        return try {
            val id = Settings.Secure.getString(pm, "advertising_id")
            // A missing ID ends the lookup with null before the flag is read, so the manager moves
            // on to its next retriever.
            if (id == null) {
                val message = "Retrieved null advertising ID from Amazon"
                if (Log.enabled) Log.fileLogger.log(message)
                return null
            }

            // Any non-zero value counts as limited; getInt throws SettingNotFoundException when
            // the key is absent.
            val isLimitAdTracking =
                Settings.Secure.getInt(pm, "limit_ad_tracking") != 0

            AdvertisingIdInfo(id, isLimitAdTracking).also {
                val message =
                    "Retrieved advertising ID from Amazon: " +
                            "'${it.id}' (isLimitAdTrackingEnabled: ${it.isLimitAdTrackingEnabled})"
                if (Log.enabled) Log.fileLogger.log(message)
            }
        } catch (e: Settings.SettingNotFoundException) {
            val message = "Advertising ID is not available on Amazon"
            if (Log.enabled) Log.fileLogger.log(message)
            null
        }
    }
}
