package com.cymevia.sdk.rtb

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.cymevia.general.utils.KPLogger
import com.cymevia.sdk.KPError
import com.cymevia.sdk.ads.AdType
import com.cymevia.sdk.server.APIManager
import java.util.concurrent.ConcurrentHashMap

abstract class KPBidLoader(private val apiManager: APIManager) {
    val TAG = "KPBidLoader"
    var bidInstances = ConcurrentHashMap<String, KPBid>()

    fun clearBidSession(instanceId: String) {
        // Removing the bid does not close it. Later callbacks for this instance are ignored.
        bidInstances.remove(instanceId)
        KPLogger.d(TAG, "Removed bid with instanceId: $instanceId")
    }

    fun resetSession() {
        // This swaps in a fresh map. Callbacks from earlier requests then find no instance and are
        // dropped.
        bidInstances = ConcurrentHashMap()
    }

    /**
     * Starts the request to retrieve a bid on the main thread.
     * An existing open, unexpired bid for the instance is reused instead of requesting a new one.
     * @param context used by the bid manager
     * @param instanceId corresponding to the bid instance
     * @param adType of the ad that will be displayed
     * @param delegate implemented by the caller to capture responses from the bidding process
     */
    fun requestBid(
        context: Context,
        instanceId: String,
        adType: AdType,
        delegate: KPBidRequestCallback
    ) {
        // Posting to the main looper serializes the map check and insert. The callback runs
        // asynchronously even when the caller is already on the main thread.
        Handler(Looper.getMainLooper()).post {
            val bid = bidInstances[instanceId]
            if (bid == null || bid.isClosed() || bid.isExpired()) {
                getNewBidInstance(KPBidManager(
                    adType, context, apiManager,
                    BidRequestDelegateWrapper(this, instanceId, delegate)
                )).let {
                    // Stored before the request starts so the wrapper's callbacks can find this
                    // instance.
                    bidInstances[instanceId] = it
                    it.requestBid()
                }
            }
            else if (bid.isLoaded()) {
                delegate.onBidResponse(bid)
            } else {
                // An open, unexpired bid that is not loaded yet means a request is still in
                // flight.
                delegate.onError(KPError(
                    10415,
                    "Instance $instanceId bid already requested"
                ))
            }
        }
    }

    abstract fun getNewBidInstance(bidManager: KPBidManager): KPBid

    class BidRequestDelegateWrapper(
        private val bidLoader: KPBidLoader,
        private val instanceId: String,
        private val callback: KPBidRequestCallback
    ) : KPBidManager.BidManagerListener {
        override fun clearBidSession() {
            KPLogger.d("KPBidLoader", "clearBidSession")
            bidLoader.clearBidSession(instanceId)
        }

        override fun onBidResponse(bidResponse: KPBidResponse) {
            // A response arriving after the instance was cleared or reset is only logged, never
            // delivered.
            bidLoader.bidInstances[instanceId]?.let { bid: KPBid ->
                bid.setBidResponse(bidResponse)
                callback.onBidResponse(bid)
            } ?: KPLogger.d("KPBidLoader", "onBidResponse No bid found for instanceId: $instanceId")
        }

        override fun onError(error: KPError) {
            if (bidLoader.bidInstances[instanceId] != null) {
                callback.onError(error)
            }
            else {
                KPLogger.d("KPBidLoader", "onError No bid found for instanceId: $instanceId")
            }
        }
    }
}
