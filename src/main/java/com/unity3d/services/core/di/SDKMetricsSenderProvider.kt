/*
 * Delegates SDKMetricsSender creation to UnityAdsModule.sdkMetrics, so callers receive whatever
 * that method returns, whether new or shared.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.request.metrics.SDKMetricsSender

import kotlin.jvm.functions.Function0

internal class SDKMetricsSenderProvider(private val module: UnityAdsModule) :
    Function0<SDKMetricsSender> {
    override fun invoke(): SDKMetricsSender {
        return module.sdkMetrics()
    }
}
