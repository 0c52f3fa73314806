// Stand-in for the Unity Ads SDK's use cases (the SDK isn't served): the types the SDK's service providers build.
package com.unity3d.ads.core.domain

import android.content.Context
import com.unity3d.ads.core.configuration.GameServerIdReader
import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.datasource.WebviewConfigurationDataSource
import com.unity3d.ads.core.data.manager.OmidManager
import com.unity3d.ads.core.data.manager.SDKPropertiesManager
import com.unity3d.ads.core.data.manager.StorageManager
import com.unity3d.ads.core.data.manager.TransactionEventManager
import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeveloperConsentRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.data.repository.LegacyUserConsentRepository
import com.unity3d.ads.core.data.repository.MediationRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.data.repository.TcfRepository
import com.unity3d.ads.core.domain.events.EventObservers
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest
import com.unity3d.ads.core.domain.events.GetOperativeEventApi
import com.unity3d.ads.core.domain.om.InitializeOMSDK
import com.unity3d.ads.gatewayclient.GatewayClient
import com.unity3d.services.core.configuration.ConfigurationReader
import com.unity3d.services.core.network.core.HttpClient
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

interface BoldExperimentHandler
class AndroidBoldExperimentHandler(val gatewayCacheDataSource: ByteStringDataSource, val ioDispatcher: CoroutineDispatcher) :
    BoldExperimentHandler

interface BuildHeaderBiddingToken
class AndroidBuildHeaderBiddingToken(
    val getByteStringId: GetByteStringId, val getClientInfo: GetClientInfo,
    val getSharedDataTimestamps: GetSharedDataTimestamps, val getLimitedSessionToken: GetLimitedSessionToken,
    val getInitializationData: GetInitializationData, val deviceInfoRepository: DeviceInfoRepository,
    val sessionRepository: SessionRepository, val campaignRepository: CampaignRepository,
    val tcfRepository: TcfRepository
) : BuildHeaderBiddingToken

interface CacheFile
class CommonCacheFile(val cacheRepository: CacheRepository, val sendDiagnosticEvent: SendDiagnosticEvent) : CacheFile

interface ClearCache
class CommonClearCache(val cacheRepository: CacheRepository, val sendDiagnosticEvent: SendDiagnosticEvent) : ClearCache

interface ExecuteAdViewerRequest
class AndroidExecuteAdViewerRequest(val ioDispatcher: CoroutineDispatcher, val httpClient: HttpClient) : ExecuteAdViewerRequest

interface GetAdDataRefreshRequest
class GetAndroidAdDataRefreshRequest(
    val getUniversalRequestForPayLoad: GetUniversalRequestForPayLoad, val sessionRepository: SessionRepository,
    val deviceInfoRepository: DeviceInfoRepository, val campaignRepository: CampaignRepository
) : GetAdDataRefreshRequest

interface GetAdObject
class CommonGetAdObject(val adRepository: AdRepository) : GetAdObject

interface GetAdPlayerConfigRequest
class GetAndroidAdPlayerConfigRequest(val getUniversalRequestForPayLoad: GetUniversalRequestForPayLoad) : GetAdPlayerConfigRequest

interface GetAdRequest
class GetAndroidAdRequest(
    val getUniversalRequestForPayLoad: GetUniversalRequestForPayLoad, val sessionRepository: SessionRepository,
    val deviceInfoRepository: DeviceInfoRepository, val campaignRepository: CampaignRepository,
    val webviewConfigurationDataSource: WebviewConfigurationDataSource, val tcfRepository: TcfRepository
) : GetAdRequest

class GetAndroidAdPlayerContext(val deviceInfoRepository: DeviceInfoRepository, val sessionRepository: SessionRepository)

interface GetByteStringId
class AndroidGenerateByteStringId : GetByteStringId

class GetCachedAsset(val cacheRepository: CacheRepository, val context: Context)

interface GetClientInfo
class GetAndroidClientInfo(
    val sessionRepository: SessionRepository, val mediationRepository: MediationRepository,
    val omidManager: OmidManager
) : GetClientInfo

interface GetHeaderBiddingToken
class CommonGetHeaderBiddingToken(val buildHeaderBiddingToken: BuildHeaderBiddingToken) : GetHeaderBiddingToken

interface GetInitializationCompletedRequest
class GetAndroidInitializationCompletedRequest(
    val getUniversalRequestForPayLoad: GetUniversalRequestForPayLoad,
    val deviceInfoRepository: DeviceInfoRepository
) : GetInitializationCompletedRequest

interface GetInitializationData
class AndroidGetInitializationData(
    val getInitializationRequestPayload: GetInitializationRequestPayload,
    val getUniversalRequestSharedData: GetUniversalRequestSharedData
) : GetInitializationData

interface GetInitializationRequest
class GetAndroidInitializationRequest(
    val getInitializationRequestPayload: GetInitializationRequestPayload,
    val getUniversalRequestForPayLoad: GetUniversalRequestForPayLoad
) : GetInitializationRequest

interface GetInitializationRequestPayload
class AndroidGetInitializationRequestPayload(
    val getClientInfo: GetClientInfo, val sessionRepository: SessionRepository,
    val deviceInfoRepository: DeviceInfoRepository, val legacyUserConsentRepository: LegacyUserConsentRepository
) : GetInitializationRequestPayload

interface GetInitializationState
class CommonGetInitializationState(val sessionRepository: SessionRepository) : GetInitializationState

interface GetIsFileCache
class CommonGetIsFileCache(val cacheRepository: CacheRepository, val sendDiagnosticEvent: SendDiagnosticEvent) : GetIsFileCache

class GetLatestWebViewConfiguration(val webviewConfigurationDataSource: WebviewConfigurationDataSource)

interface GetLimitedSessionToken
class GetAndroidLimitedSessionToken(
    val deviceInfoRepository: DeviceInfoRepository, val sessionRepository: SessionRepository,
    val mediationRepository: MediationRepository
) : GetLimitedSessionToken

interface GetOpenGLRendererInfo
class GetAndroidOpenGLRendererInfo(val sessionRepository: SessionRepository) : GetOpenGLRendererInfo

class GetPrivacyUpdateRequest(val getUniversalRequestForPayLoad: GetUniversalRequestForPayLoad)

interface GetRequestPolicy
class GetAdRequestPolicy(val sessionRepository: SessionRepository) : GetRequestPolicy
class GetInitRequestPolicy(val sessionRepository: SessionRepository) : GetRequestPolicy
class GetOperativeEventRequestPolicy(val sessionRepository: SessionRepository) : GetRequestPolicy
class GetOtherRequestPolicy(val sessionRepository: SessionRepository) : GetRequestPolicy

interface GetSharedDataTimestamps
class GetAndroidSharedDataTimestamps : GetSharedDataTimestamps

interface GetUniversalRequestForPayLoad
class GetAndroidUniversalRequestForPayLoad(val getUniversalRequestSharedData: GetUniversalRequestSharedData) :
    GetUniversalRequestForPayLoad

interface GetUniversalRequestSharedData
class GetAndroidUniversalRequestSharedData(
    val getSharedDataTimestamps: GetSharedDataTimestamps, val sessionRepository: SessionRepository,
    val deviceInfoRepository: DeviceInfoRepository, val getLimitedSessionToken: GetLimitedSessionToken,
    val developerConsentRepository: DeveloperConsentRepository
) : GetUniversalRequestSharedData

interface GetWebViewBridgeUseCase
class GetCommonWebViewBridgeUseCase(val defaultDispatcher: CoroutineDispatcher) : GetWebViewBridgeUseCase

interface HandleGatewayInitializationResponse
class HandleAndroidGatewayInitializationResponse(
    val transactionEventManager: TransactionEventManager,
    val triggerInitializationCompletedRequest: TriggerInitializationCompletedRequest,
    val sessionRepository: SessionRepository, val initScope: CoroutineScope
) : HandleGatewayInitializationResponse

interface HandleGatewayUniversalResponse
class HandleAndroidGatewayUniversalResponse(
    val sessionRepository: SessionRepository, val deviceInfoRepository: DeviceInfoRepository
) : HandleGatewayUniversalResponse

interface HandleOpenUrl
class AndroidHandleOpenUrl(val context: Context) : HandleOpenUrl

interface InitializeBoldSDK
class InitializeAndroidBoldSDK(
    val defaultDispatcher: CoroutineDispatcher, val initializeOM: InitializeOMSDK,
    val getInitializeRequest: GetInitializationRequest, val getRequestPolicy: GetRequestPolicy,
    val clearCache: ClearCache, val handleGatewayInitializationResponse: HandleGatewayInitializationResponse,
    val gatewayClient: GatewayClient, val sessionRepository: SessionRepository,
    val eventObservers: EventObservers, val triggerInitializeListener: TriggerInitializeListener,
    val sendDiagnosticEvent: SendDiagnosticEvent, val diagnosticEventRepository: DiagnosticEventRepository,
    val storageManager: StorageManager, val configurationReader: ConfigurationReader,
    val sdkPropertiesManager: SDKPropertiesManager
) : InitializeBoldSDK

class LegacyShowUseCase(
    val mainDispatcher: CoroutineDispatcher, val show: Show, val adRepository: AdRepository,
    val sendDiagnosticEvent: SendDiagnosticEvent, val getOperativeEventApi: GetOperativeEventApi,
    val getInitializationState: GetInitializationState, val sessionRepository: SessionRepository
)

interface Refresh
class AndroidRefresh(
    val defaultDispatcher: CoroutineDispatcher, val getAdDataRefreshRequest: GetAdDataRefreshRequest,
    val getRequestPolicy: GetRequestPolicy, val gatewayClient: GatewayClient
) : Refresh

interface SendDiagnosticEvent
class AndroidSendDiagnosticEvent(
    val diagnosticEventRepository: DiagnosticEventRepository,
    val getDiagnosticEventRequest: GetDiagnosticEventRequest
) : SendDiagnosticEvent

class SendPrivacyUpdateRequest(
    val getPrivacyUpdateRequest: GetPrivacyUpdateRequest, val getRequestPolicy: GetRequestPolicy,
    val gatewayClient: GatewayClient
)

interface SendWebViewClientErrorDiagnostics
class AndroidSendWebViewClientErrorDiagnostics(val sendDiagnosticEvent: SendDiagnosticEvent) :
    SendWebViewClientErrorDiagnostics

interface SetInitializationState
class CommonSetInitializationState(val sessionRepository: SessionRepository) : SetInitializationState

interface Show
class AndroidShow(
    val adRepository: AdRepository, val gameServerIdReader: GameServerIdReader,
    val sendDiagnosticEvent: SendDiagnosticEvent
) : Show

interface TriggerInitializationCompletedRequest
class TriggerAndroidInitializationCompletedRequest(
    val getInitializationCompletedRequest: GetInitializationCompletedRequest,
    val getRequestPolicy: GetRequestPolicy, val gatewayClient: GatewayClient,
    val sendDiagnosticEvent: SendDiagnosticEvent
) : TriggerInitializationCompletedRequest

class TriggerInitializeListener(val mainDispatcher: CoroutineDispatcher)
