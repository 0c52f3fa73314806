package app.felis.startup

import app.ads.result.AdLoadResult
import app.ads.reward.RewardResult
import app.util.ResultListener
import com.applovin.impl.m5_2
import com.applovin.impl.sdk.ad.a_2
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch

// The kind selects which type the target has and what is done with the value.
class ResultConsumer(private val target: Any, private val kind: Int) : ResultListener {
    /**
     * The value is cast to the type its kind expects, so a mismatched value throws
     * ClassCastException.
     */
    override fun accept(value: Any?) {
        when (kind) {
            0 -> (target as AdsCallbackHost).scope.launch(block = StandardBannerSize(value as AdLoadResult))
            // trySend does not suspend, so the result is dropped if the channel is closed.
            1 -> (target as ProducerScope<RewardResult>).trySend(value as RewardResult)
            else -> a_2.e1(target as a_2, value as m5_2)
        }
    }
}
