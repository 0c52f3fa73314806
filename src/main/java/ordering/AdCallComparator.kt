package ordering

import admob.pricing.PdAdCall

/** Orders price discovery calls by id, so picks among equal calls are stable. */
object AdCallComparator : Comparator<PdAdCall> {
    override fun compare(a: PdAdCall, b: PdAdCall): Int = a.callId.compareTo(b.callId)
}
