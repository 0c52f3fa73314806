package app.rtb2

import com.ixtenix.felis.core.rtb.dto.RtbBodyData
import kotlin.reflect.KMutableProperty1

/** The objects of a bid request that a caller's request may set, each with the member that holds it. */
enum class RtbObjectType(val field: KMutableProperty1<RtbBodyData, Map<String, Any?>?>) {
    APP(RtbBodyData::app),
    DEVICE(RtbBodyData::device),
    USER(RtbBodyData::user),
    SITE(RtbBodyData::site),
    SOURCE(RtbBodyData::source),
    REGULATIONS(RtbBodyData::regs),
    EXTENSIONS(RtbBodyData::ext),
}

/** The lists of a bid request that a caller's request may set (seats, currencies, languages and blocked ones). */
enum class RtbListType(val field: KMutableProperty1<RtbBodyData, List<String>?>) {
    W_SEAT(RtbBodyData::wseat),
    B_SEAT(RtbBodyData::bseat),
    CUR(RtbBodyData::cur),
    W_LANG(RtbBodyData::wlang),
    B_CAT(RtbBodyData::bcat),
    B_ADV(RtbBodyData::badv),
    B_APP(RtbBodyData::bapp),
}
