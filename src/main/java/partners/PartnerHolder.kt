package partners

import com.iab.omid.library.aurion11.adsession.Partner

/** The Open Measurement partner, once it is set up. */
object PartnerHolder {
    @JvmField
    var partner: Partner? = null
}
