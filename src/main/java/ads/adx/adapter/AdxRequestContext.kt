/*
 * Groups the Android context, services, payload and request id needed to build an ad request into
 * one value.
 */
package ads.adx.adapter

import ads.AppServices
import ads.payload.GooglePayloadData
import android.content.Context

data class AdxRequestContext(
    val context: Context,
    val ibaProvider: Boolean,
    val appServices: AppServices,
    val adxIbaConfigurator: AdxIbaConfigurator,
    val payload: GooglePayloadData,
    val rtbRequestId: String?
)
