package telemetry2

import Js.E_2
import com.elvelin.sirius.a11.telemetry.payload.FailureEventPayload
import dn.J_2
import dn.q_2
import app.moshi.e_2
import ads.identity.AppContext
import instance.InstanceProvider
import pps.PpsContext

internal class FailureEventReporter(
    private val environmentInfo: AppContext,
    private val ppsContext: PpsContext,
    private val instanceProvider: InstanceProvider
) : BaseFragment {

    /**
     * Built the same way as the sender in InitEventReporter, but typed to FailureEventPayload.
     */
    private val payloadSender: q_2<FailureEventPayload> =
        J_2(E_2(3, false)).b(FailureEventPayload::class.java, e_2.a)

}
