/*
 * Wraps a NativeAd2 proxy so it fits the FlowPresenter and AdAdapter contract for one ad network.
 * When ibaEnabled is set, prepareAd first records the network's IBA status in IbaStatusCache. It
 * then launches the proxy load on the executor's coroutine scope, with a ProxyListener bound to
 * this adapter. buildAdInfo later reads that cached status into the analytics record, and release
 * destroys the proxy.
 */
package ad.adapter

import adapters.AdAdapter
import adapters.FlowPresenter
import adapters.IbaStatus
import analytics.AnalyticsData
import android.app.Activity
import callbacks.AdAdapterCallbacks
import executors.ScopeHolder
import executors.TaskExecutorService
import java.util.ArrayList
import kotlinx.coroutines.launch
import ads.api.NativeAd2
import ads.AppServices

class NetworkAdAdapter(
    adNetwork: String,
    name: String,
    val ibaConsent: Boolean,
    val ibaEnabled: Boolean,
    priority: Int,
    list: ArrayList<*>,
    appServices: AppServices,
    taskExecutorService: TaskExecutorService,
    callbacks: AdAdapterCallbacks,
    val proxy: NativeAd2,
    price: Double
) : FlowPresenter(
    adNetwork,
    name,
    ibaConsent,
    priority,
    list,
    appServices,
    taskExecutorService,
    callbacks,
    price
),
    AdAdapter {

    val adapterListener = ProxyListener(this)

    override fun prepareAd(activity: Activity) {
        if (ibaEnabled) {
            IbaStatusCache.updateStatus(adNetwork, ibaConsent, appServices)
        }
        (appServices.taskExecutorService as ScopeHolder).scope.launch {
            proxy.load(activity, adapterListener)
        }
    }

    override fun buildAdInfo(): AnalyticsData {
        var generatedAdStatus: IbaStatus? = IbaStatus.IBA_NOT_SET
        // Falls back to adUnitsHolder's units when units is null; adUnitId stays null if both are
        // missing.
        val adUnitId = units?.id ?: adUnitsHolder?.adUnits?.id
        if (ibaEnabled) {
            // Gives null if updateStatus never ran for this network, for example when buildAdInfo
            // is called before prepareAd.
            generatedAdStatus = IbaStatusCache.getStatus(adNetwork)
        }
        val analyticsData = AnalyticsData()
        analyticsData.primaryIndex = -1
        analyticsData.secondaryIndex = -1
        analyticsData.adNetwork = adNetwork
        analyticsData.ibaStatus = generatedAdStatus
        analyticsData.retryCount = 0
        analyticsData.requestCount = 1
        analyticsData.ibaEnabled = ibaEnabled
        analyticsData.ibaConsent = ibaConsent
        analyticsData.adUnitId = adUnitId
        analyticsData.placementInfo = placementInfo
        return analyticsData
    }

    override fun release() = proxy.destroy()
}
