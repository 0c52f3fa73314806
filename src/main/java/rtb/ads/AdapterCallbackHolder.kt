package rtb.ads

import ads.state.AdCallback

/** An RTB banner as showcase/ClickHandler (kind 8) knows it: a click on it goes to its adapter's callback. */
interface AdapterCallbackHolder {
    val adapterCallback: AdCallback
}
