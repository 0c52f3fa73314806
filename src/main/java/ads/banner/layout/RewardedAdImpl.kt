package ads.banner.layout

import adapi.AdContract
import adunit.AdEventListener
import ad.mediation.AdUnitRegistry
import callbacks.ExpiryCallback
import com.explorestack.protobuf.adcom.f_2
import helpers.VideoHelper
import holder.LoudnessHolder
import logging.client
import app.tree.TreeRegistry
import usersupport.CallbackAdapter

/**
 * Holds the listener, bid response and attributes for one ad unit. Each helper below is built with
 * a reference to this instance.
 */
class RewardedAdImpl(
    val tag: String,
    val adUnitRegistry: AdUnitRegistry
) : AdContract {

    var listener: AdEventListener? = null
    var bidResponse: f_2? = null
    var attributes: Map<String, String>? = null

    val retryHandler = LoudnessHolder(
        ExpiryCallback(this, 4),
        4
    )

    val impressionTracker = CallbackAdapter(this, 3)

    val expiryTimer = VideoHelper(
        this,
        5
    )

    /**
     * Every line is prefixed with the class name and tag, so entries from several instances can be
     * told apart.
     */
    fun logMessage(message: String) {
        client(TreeRegistry.nullTree, "api")
            .apply { log("[RewardedAdImpl] $tag $message") }
    }
}
