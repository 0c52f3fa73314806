package ad.mediation2

import ads.state.AdCallback

/**
 * The callback that a banner load hands to its adapter: the banner adapters require it (they cast
 * the AdCallback they get to it) and report the load, the show request and the show through it.
 */
interface AdCallbackDelegate : AdCallback
