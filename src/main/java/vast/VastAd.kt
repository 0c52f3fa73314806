package vast

import app.vast.InlineAd
import app.vast.WrapperAd

/** One Ad element of a VAST document: its InLine or its Wrapper body, whichever it holds. */
class VastAd {
    var inlineAd: InlineAd? = null
    var wrapperAd: WrapperAd? = null
}
