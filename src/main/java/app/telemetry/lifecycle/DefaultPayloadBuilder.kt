package app.telemetry.lifecycle

import ads.identity.AppContext
import ads.instance.A11InstanceProvider
import ads.pps.PpsContext
import ads.slots.SlotHistory
import app.config2.ConfigApi
import com.elvelin.sirius.a11.telemetry.payload.LifecycleEventPayload
import dn.J_2
import dn.q_2
import app.moshi.e_2

class DefaultPayloadBuilder(
    val environmentInfo: AppContext,
    val configService: ConfigApi,
    val ppsContext: PpsContext,
    val instanceProvider: A11InstanceProvider
) : PayloadBuilder {

    /**
     * This is built once per builder and reused for every payload serialized in track.
     */
    val moshi: q_2 = J_2(SlotHistory(3, false)).b(
        LifecycleEventPayload::class.java, e_2.a
    )

}
