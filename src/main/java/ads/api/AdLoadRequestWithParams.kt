package ads.api

/** A load request with the targeting (key to values) to send with the ad request; null for none. */
class AdLoadRequestWithParams(val targeting: Map<String, List<String>>?) : AdLoadParams
