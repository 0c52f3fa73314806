/*
 * Constructs a TransactionEventManager from seven registry lookups. These are the CoroutineScope
 * named "transaction_scope", the StoreMonitor, the GetTransactionData and GetTransactionRequest
 * use cases, the TransactionEventRepository, the "iap_transaction.pb" ByteStringDataSource and
 * SendDiagnosticEvent. Each invoke builds a new manager.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.manager.TransactionEventManager
import com.unity3d.ads.core.data.repository.TransactionEventRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.events.GetTransactionData
import com.unity3d.ads.core.domain.events.GetTransactionRequest
import com.unity3d.services.store.StoreMonitor

import kotlinx.coroutines.CoroutineScope

import kotlin.jvm.functions.Function0

internal class TransactionEventManagerProvider(private val registry: ServicesRegistry) :
    Function0<TransactionEventManager> {
    override fun invoke(): TransactionEventManager {
        return TransactionEventManager(
            registry.resolveService(ServiceKey("transaction_scope", CoroutineScope::class)),
            registry.resolveService(ServiceKey("", StoreMonitor::class)),
            registry.resolveService(ServiceKey("", GetTransactionData::class)),
            registry.resolveService(ServiceKey("", GetTransactionRequest::class)),
            registry.resolveService(ServiceKey("", TransactionEventRepository::class)),
            registry.resolveService(ServiceKey("iap_transaction.pb", ByteStringDataSource::class)),
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)),
        )
    }
}
