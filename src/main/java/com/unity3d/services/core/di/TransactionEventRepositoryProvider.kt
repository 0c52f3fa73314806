/*
 * Provider object with no dependencies: each invoke returns a new
 * AndroidTransactionEventRepository. It implements the TransactionEventRepository type that
 * TransactionEventManagerProvider resolves from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AndroidTransactionEventRepository
import com.unity3d.ads.core.data.repository.TransactionEventRepository

import kotlin.jvm.functions.Function0

internal object TransactionEventRepositoryProvider : Function0<TransactionEventRepository> {
    override fun invoke(): TransactionEventRepository {
        return AndroidTransactionEventRepository()
    }
}
