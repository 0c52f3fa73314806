package re

import app.ads.AdManager
import androidx.lifecycle.lifecycleScope
import app.foldable.FoldState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

// kind 0 collects fold states, any other kind banner sizes as (width, height)
class BannerEventCollector(val owner: InventoryBindingImpl, val kind: Int) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val foldState = value as FoldState
                // Every fold state except UNFOLDED allows the banner. The same rule is applied at
                // startup in InventoryBindingImpl.
                val shouldShow = foldState != FoldState.UNFOLDED
                val adManager = owner.ads as AdManager
                // The update is launched separately, so emit returns without waiting for it.
                adManager.activity.lifecycleScope.launch {
                    adManager.updateSettingsFlag(shouldShow)
                }
            }
            else -> {
                val pair = value as Pair<*, *>
                // toInt truncates any numeric type, so 50.7 becomes 50. Height is always sent
                // before width.
                val width = (pair.first as Number).toInt()
                val height = (pair.second as Number).toInt()
                owner.engineMessenger.sendMessage("NativeInterface", "_SetBannerAdHeight", height.toString())
                owner.engineMessenger.sendMessage("NativeInterface", "_SetBannerAdWidth", width.toString())
            }
        }
    }
}
