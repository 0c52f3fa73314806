/*
 * Holds the app context, PPS context and instance provider used to build failure payloads, along
 * with a Moshi JSON adapter for FailureEventPayload.
 */
package telemetry2

import com.elvelin.sirius.a11.telemetry.payload.FailureEventPayload
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import ads.identity.AppContext
import ads.instance.A11InstanceProvider
import ads.pps.PpsContext

internal class FailureEventReporter(
    val environmentInfo: AppContext,
    private val ppsContext: PpsContext,
    val instanceProvider: A11InstanceProvider
) : FailurePayloadBuilder {

    /**
     * Created once per reporter through Kotlin reflection; it only converts payloads to and from
     * JSON and transmits nothing itself.
     */
    val payloadSender: JsonAdapter<FailureEventPayload> =
        Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(FailureEventPayload::class.java)

}
