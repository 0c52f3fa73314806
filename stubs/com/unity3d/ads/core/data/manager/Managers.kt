// Stand-in for the Unity Ads SDK's managers (the SDK isn't served): the types the SDK's service providers build.
package com.unity3d.ads.core.data.manager

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.repository.TransactionEventRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.events.GetTransactionData
import com.unity3d.ads.core.domain.events.GetTransactionRequest
import com.unity3d.services.store.StoreMonitor
import kotlinx.coroutines.CoroutineScope

interface OmidManager
class AndroidOmidManager : OmidManager

interface SDKPropertiesManager
class AndroidSDKPropertiesManager : SDKPropertiesManager

interface StorageManager
class AndroidStorageManager : StorageManager

class TransactionEventManager(
    val scope: CoroutineScope, val storeMonitor: StoreMonitor, val getTransactionData: GetTransactionData,
    val getTransactionRequest: GetTransactionRequest, val transactionEventRepository: TransactionEventRepository,
    val iapTransactionStore: ByteStringDataSource, val sendDiagnosticEvent: SendDiagnosticEvent
)
