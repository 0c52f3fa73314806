// Stand-in for the Unity Ads SDK's data sources (the SDK isn't served): the types the SDK's service providers build.
package com.unity3d.ads.core.data.datasource

import android.content.Context
import androidx.datastore.core.DataStore
import com.unity3d.ads.datastore.ByteStringStoreOuterClass.ByteStringStore
import com.unity3d.ads.core.domain.privacy.FlattenerRulesUseCase
import com.unity3d.services.core.misc.JsonStorage
import com.unity3d.services.core.network.core.HttpClient

interface AnalyticsDataSource
class AndroidAnalyticsDataSource : AnalyticsDataSource

interface ByteStringDataSource

interface CacheDataSource
class AndroidLocalCacheDataSource : CacheDataSource
class AndroidRemoteCacheDataSource(val httpClient: HttpClient) : CacheDataSource

interface DeveloperConsentDataSource
class AndroidDeveloperConsentDataSource(val flattenerRulesUseCase: FlattenerRulesUseCase, val publicStorage: JsonStorage) :
    DeveloperConsentDataSource

interface DynamicDeviceInfoDataSource
class AndroidDynamicDeviceInfoDataSource(val context: Context, val lifecycleDataSource: LifecycleDataSource) :
    DynamicDeviceInfoDataSource

interface LegacyUserConsentDataSource
class AndroidLegacyUserConsentDataSource(val flattenerRulesUseCase: FlattenerRulesUseCase, val privateStorage: JsonStorage) :
    LegacyUserConsentDataSource

interface LifecycleDataSource
class AndroidLifecycleDataSource : LifecycleDataSource

interface MediationDataSource
class AndroidMediationDataSource(val publicStorage: JsonStorage) : MediationDataSource

interface PrivacyDeviceInfoDataSource
class AndroidPrivacyDeviceInfoDataSource(val context: Context) : PrivacyDeviceInfoDataSource

interface StaticDeviceInfoDataSource
class AndroidStaticDeviceInfoDataSource(
    val context: Context, val glInfoDataSource: ByteStringDataSource,
    val analyticsDataSource: AnalyticsDataSource, val storeDataSource: StoreDataSource
) : StaticDeviceInfoDataSource

interface StoreDataSource
class AndroidStoreDataSource(val context: Context) : StoreDataSource

interface TcfDataSource
class AndroidTcfDataSource : TcfDataSource

class UniversalRequestDataSource(val universalRequestStore: DataStore<*>)

class WebviewConfigurationDataSource(val webviewConfigurationStore: DataStore<*>)

class AndroidByteStringDataSource(val dataStore: DataStore<ByteStringStore>) : ByteStringDataSource
