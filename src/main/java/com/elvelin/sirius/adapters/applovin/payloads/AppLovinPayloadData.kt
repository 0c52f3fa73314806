package com.elvelin.sirius.adapters.applovin.payloads

/** AppLovin payload settings: the ad request timeout in seconds and the frequency cap (0: none). */
data class AppLovinPayloadData(val adRequestTimeout: Int, val maxCap: Int)
