package app.advertising

import android.content.Context

/** One source of the advertising id; null when this source can't give it. */
internal interface AdvertisingIdRetriever {
    suspend fun retrieve(context: Context): AdvertisingIdInfo?
}
