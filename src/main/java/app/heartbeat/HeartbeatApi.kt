package app.heartbeat

import Es.p0_2
import ct.e_2
import et.o_2
import et.t_2
import et.u_2

interface HeartbeatApi {

    /**
     * Either id may be null; the map carries the generated signature parameters.
     */
    @o_2("/rest/data/v3/heartbeat-event")
    fun postHeartbeat(
        @t_2("rId") reportingId: String?,
        @t_2("adId") advertisingId: String?,
        @u_2 signature: Map<String, String>
    ): e_2<p0_2>
}
