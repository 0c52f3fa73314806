// Stand-in for the Unity Ads SDK's event use cases (the SDK isn't served): the types the SDK's service providers build.
package com.unity3d.ads.core.domain.events

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.data.repository.OperativeEventRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.data.repository.TransactionEventRepository
import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.work.BackgroundWorker
import com.unity3d.ads.gatewayclient.GatewayClient
import kotlinx.coroutines.CoroutineDispatcher

class GetDiagnosticEventBatchRequest

class GetDiagnosticEventRequest(val getSharedDataTimestamps: GetSharedDataTimestamps)

class DiagnosticEventObserver(
    val getUniversalRequestForPayLoad: GetUniversalRequestForPayLoad,
    val getBatchRequest: GetDiagnosticEventBatchRequest, val defaultDispatcher: CoroutineDispatcher,
    val diagnosticEventRepository: DiagnosticEventRepository,
    val universalRequestStore: UniversalRequestDataSource, val backgroundWorker: BackgroundWorker
)

class OperativeEventObserver(
    val getUniversalRequestForPayLoad: GetUniversalRequestForPayLoad, val defaultDispatcher: CoroutineDispatcher,
    val operativeEventRepository: OperativeEventRepository,
    val universalRequestStore: UniversalRequestDataSource, val backgroundWorker: BackgroundWorker
)

class TransactionEventObserver(
    val getUniversalRequestForPayLoad: GetUniversalRequestForPayLoad, val defaultDispatcher: CoroutineDispatcher,
    val transactionEventRepository: TransactionEventRepository, val gatewayClient: GatewayClient,
    val gatewayGetRequestPolicy: GetRequestPolicy, val iapTransactionV1Store: ByteStringDataSource
)

class EventObservers(
    val operativeEventObserver: OperativeEventObserver, val diagnosticEventObserver: DiagnosticEventObserver,
    val transactionEventObserver: TransactionEventObserver
)

interface HandleGatewayEventResponse
class HandleGatewayAndroidEventResponse : HandleGatewayEventResponse

class GetOperativeEventRequest(
    val getByteStringId: GetByteStringId, val deviceInfoRepository: DeviceInfoRepository,
    val sessionRepository: SessionRepository, val campaignRepository: CampaignRepository
)

class GetOperativeEventApi(
    val operativeEventRepository: OperativeEventRepository,
    val getOperativeEventRequest: GetOperativeEventRequest
)

interface GetTransactionData
class GetAndroidTransactionData(val getByteStringID: GetByteStringId) : GetTransactionData

interface GetTransactionRequest
class GetCommonTransactionRequest(val deviceInfoRepository: DeviceInfoRepository) : GetTransactionRequest

class UniversalRequestEventSender(val gatewayClient: GatewayClient, val handleGatewayEventResponse: HandleGatewayEventResponse)
