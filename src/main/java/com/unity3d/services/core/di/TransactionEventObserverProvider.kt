/*
 * Builds TransactionEventObserver from six registry services. Like the other observers, it takes
 * the payload request builder, the 'default_dispatcher' dispatcher and its own repository. It also
 * takes a GatewayClient, a GetRequestPolicy keyed 'other_req' and a ByteStringDataSource keyed
 * 'iap_transaction.pb', which is passed as iapTransactionV1Store.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.repository.TransactionEventRepository
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.events.TransactionEventObserver
import com.unity3d.ads.gatewayclient.GatewayClient

import kotlin.jvm.functions.Function0

import kotlinx.coroutines.CoroutineDispatcher

import kotlin.jvm.internal.Lambda

internal class TransactionEventObserverProvider(
    private val registry: ServicesRegistry
): Lambda<TransactionEventObserver>(0), Function0<TransactionEventObserver> {
    override fun invoke(): TransactionEventObserver {


        // Each named key must match the name used at registration exactly. A changed or misspelled
        // name makes a different ServiceKey that no longer matches the registered entry for that
        // type.
        return TransactionEventObserver(
            getUniversalRequestForPayLoad = registry.resolveService(key = ServiceKey("", GetUniversalRequestForPayLoad::class)),
            defaultDispatcher = registry.resolveService(key = ServiceKey("default_dispatcher", CoroutineDispatcher::class)),
            transactionEventRepository = registry.resolveService(key = ServiceKey("", TransactionEventRepository::class)),
            gatewayClient = registry.resolveService(key = ServiceKey("", GatewayClient::class)),
            gatewayGetRequestPolicy = registry.resolveService(key = ServiceKey("other_req", GetRequestPolicy::class)),
            iapTransactionV1Store = registry.resolveService(key = ServiceKey("iap_transaction.pb", ByteStringDataSource::class)),
        )
    }
}
