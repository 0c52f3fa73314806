/*
 * Holds the environment, config, PPS context and instance provider that LifecycleTelemetry reads
 * directly to build payloads, plus a JSON adapter for them.
 */
package app.telemetry.lifecycle

import ads.identity.AppContext
import ads.instance.A11InstanceProvider
import ads.pps.PpsContext
import app.config2.ConfigApi
import com.elvelin.sirius.a11.telemetry.payload.LifecycleEventPayload
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class DefaultPayloadBuilder(
    val environmentInfo: AppContext,
    val configService: ConfigApi,
    val ppsContext: PpsContext,
    val instanceProvider: A11InstanceProvider
) : PayloadBuilder {

    /**
     * Built once per builder; KotlinJsonAdapterFactory lets Moshi serialize the Kotlin payload
     * class by reflection.
     */
    val moshi: JsonAdapter<LifecycleEventPayload> = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(
        LifecycleEventPayload::class.java
    )

}
