package ads.callbacks

import app.ads6.AdCallbackAdapter
import promo.PromoNewsController

// Check-only shim (not in the tree): the first commit's two companion members that PromoNewsController uses.
public class AdCallbackHandler {
    public companion object {
        @JvmField
        public var sharedDelegate: PromoNewsController? = null

        @JvmField
        public var adHolder: AdCallbackAdapter? = null
    }
}
