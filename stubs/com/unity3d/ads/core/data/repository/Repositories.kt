// Stand-in for the Unity Ads SDK's repositories (the SDK isn't served): the types the SDK's service providers build.
package com.unity3d.ads.core.data.repository

import android.content.Context
import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.datasource.CacheDataSource
import com.unity3d.ads.core.data.datasource.DeveloperConsentDataSource
import com.unity3d.ads.core.data.datasource.DynamicDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.LegacyUserConsentDataSource
import com.unity3d.ads.core.data.datasource.MediationDataSource
import com.unity3d.ads.core.data.datasource.PrivacyDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.StaticDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.TcfDataSource
import com.unity3d.ads.core.data.manager.OmidManager
import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.utils.CoroutineTimer
import gatewayprotocol.v1.NativeConfigurationOuterClass.NativeConfiguration
import kotlinx.coroutines.CoroutineDispatcher

interface AdRepository
class AndroidAdRepository : AdRepository

interface CacheRepository
class AndroidCacheRepository(
    val ioDispatcher: CoroutineDispatcher, val localCacheDataSource: CacheDataSource,
    val remoteCacheDataSource: CacheDataSource, val context: Context
) : CacheRepository

interface CampaignRepository
class AndroidCampaignRepository(val getSharedDataTimestamps: GetSharedDataTimestamps) : CampaignRepository

interface DeveloperConsentRepository
class AndroidDeveloperConsentRepository(val developerConsentDataSource: DeveloperConsentDataSource) :
    DeveloperConsentRepository

interface DeviceInfoRepository
class AndroidDeviceInfoRepository(
    val staticDeviceInfoDataSource: StaticDeviceInfoDataSource,
    val dynamicDeviceInfoDataSource: DynamicDeviceInfoDataSource,
    val privacyDeviceInfoDataSource: PrivacyDeviceInfoDataSource, val sessionRepository: SessionRepository
) : DeviceInfoRepository

interface DiagnosticEventRepository
class AndroidDiagnosticEventRepository(val flushTimer: CoroutineTimer) : DiagnosticEventRepository

interface LegacyUserConsentRepository
class AndroidLegacyUserConsentRepository(val legacyUserConsentDataSource: LegacyUserConsentDataSource) :
    LegacyUserConsentRepository

interface MediationRepository
class AndroidMediationRepository(val mediationDataSource: MediationDataSource) : MediationRepository

interface OpenMeasurementRepository
class AndroidOpenMeasurementRepository(val mainDispatcher: CoroutineDispatcher, val omidManager: OmidManager) :
    OpenMeasurementRepository

class OperativeEventRepository

interface SessionRepository
class AndroidSessionRepository(
    val gatewayCacheDataSource: ByteStringDataSource, val privacyDataSource: ByteStringDataSource,
    val privacyFsmDataSource: ByteStringDataSource, val nativeConfigurationDataSource: ByteStringDataSource,
    val defaultNativeConfiguration: NativeConfiguration, val ioDispatcher: CoroutineDispatcher,
    val sendDiagnosticEvent: SendDiagnosticEvent
) : SessionRepository

interface TcfRepository
class AndroidTcfRepository(val tcfDataSource: TcfDataSource) : TcfRepository

interface TransactionEventRepository
class AndroidTransactionEventRepository : TransactionEventRepository
